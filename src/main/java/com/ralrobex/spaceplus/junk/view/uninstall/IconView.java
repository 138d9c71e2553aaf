/*
 * Draws up to four app icons in a two-by-two grid. Setting package names (setPackages appends,
 * setPackages2 replaces, removeAll clears) calls getIcons under the view's lock. getIcons copies
 * the names and loads the icons on a new background thread. The result replaces mBitmaps only if
 * no newer load has started, and postInvalidate then triggers onDraw. setBitmaps instead installs
 * ready bitmaps directly on the calling thread. The lock on the view guards mPackages, mBitmaps
 * and mLoadGeneration, and onDraw holds it while drawing.
 */
package com.ralrobex.spaceplus.junk.view.uninstall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;

import java.io.File;
import java.util.ArrayList;

public class IconView extends View {
	/**
	 * Icon cap; its integer square root, 2, is also the row and column count of the grid in
	 * getDstRect.
	 */
	public static final int TOTAL_SHOW = 4 ;
	
	private float mIconWidth = 0 ;
	private float mIconSpace = 0 ;
	private float mViewWidth = 0 ;
	private Paint mBitmapPaint ;
	
	ArrayList<String> mPackages ;
	ArrayList<Bitmap> mBitmaps ;
	/**
	 * Each getIcons call increments this under the view's lock; a background load keeps its own
	 * value and discards its result once this has moved on.
	 */
	private int mLoadGeneration = 0 ;
	
	public IconView(Context context) {
		this(context, null);
	}

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBitmapPaint = new Paint();
		mBitmapPaint.setStrokeWidth(20);
		
		mPackages = new ArrayList<String>();
		mBitmaps = new ArrayList<Bitmap>();
	}
	
	public void removeAll(){
		synchronized (this) {
			mPackages.clear() ;
			getIcons();
		}
	}
	
	public void setPackages2(final ArrayList<String> packages){
		synchronized (this) {
			mPackages.clear() ;
			mPackages.addAll(packages);
			getIcons();
		}
	}
	
	/**
	 * Returns the internal list itself, so callers see later changes, and any changes made through
	 * it bypass the view's lock.
	 */
	public ArrayList<String> getPackges(){
		return mPackages;
	}
	
	public void setPackages(final ArrayList<String> packages){
		synchronized (this) {
			mPackages.addAll(packages);
			getIcons();
		}
	}
	
	/**
	 * NOTICE:此方法只是显示图标用过，千万不要在子线程中调用
	 */
	public void setBitmaps(ArrayList<Bitmap> packages) {
		synchronized (this) {
			mBitmaps.clear();
			int totalShow = 0;
			
			// Every entry counts toward the cap, even a null or recycled one that is skipped, so
			// only the first four entries are examined.
			for (Bitmap cAppInfo : packages) {
				if(cAppInfo!= null && !cAppInfo.isRecycled()){
					mBitmaps.add(cAppInfo);
				}
				if(++totalShow > TOTAL_SHOW - 1){
					break;
				}
			}
			invalidate() ;
		}
	}
	
	/**
	 * Loads icons on a new thread each call, outside the view's lock; only the most recently
	 * started load sets the icons.
	 */
	private void getIcons(){
	    // The snapshot is taken under the caller's lock, so the background thread never reads
	    // mPackages while it is being changed.
	    final ArrayList<String> packages = new ArrayList<String>(mPackages);
	    final int generation = ++mLoadGeneration;
	    new Thread(new Runnable(){

            @Override
            public void run() {
                ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>() ;
                int totalShow = 0 ;
                for(String packageName : packages){
                    Context ctx = SpaceApplication.getContext();
                    Bitmap bitmap = loadIconOfInstalledPackage(ctx,packageName) ;;
                    if(bitmap != null){
                        bitmaps.add(bitmap) ;
                    }
                    // As in setBitmaps, a package whose icon failed to load still counts, so only
                    // the first four names are tried.
                    if(++totalShow > TOTAL_SHOW-1){
                        break ;
                    }
                }
                // Example: setPackages2 then removeAll start loads 1 and 2; if load 1 finishes
                // last, its generation 1 differs from 2 and it returns without touching mBitmaps.
                synchronized (IconView.this) {
                    if(generation != mLoadGeneration){
                        return ;
                    }
                    // The list is replaced rather than changed in place, and postInvalidate is
                    // used because this runs off the UI thread.
                    mBitmaps = bitmaps ;
                    postInvalidate();
                }
            }}).start();
    }
	
	/**
	 * Returns the icon's bitmap only when AppInfoUtils yields a BitmapDrawable; any other drawable
	 * type, or an exception, gives null, which getIcons skips.
	 */
	final Bitmap loadIconOfInstalledPackage(Context mContext, String pkg) {
		Bitmap bitmap = null;
		try {
			Drawable d = AppInfoUtils.getAppIcon(SpaceApplication.getContext(),
					pkg);
			if (d != null && d instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) d).getBitmap();
			} else {
				bitmap = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}  catch (Error e) {
	        try {  
	            PackageManager pm = mContext.getPackageManager();  
	            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);  
	            File file = new File(info.publicSourceDir);
	            long size = file.length();
	            
	        } catch (Throwable e2) {  
	        } 
	    }
		return bitmap;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The width is read here because getDstRect sizes every cell from mViewWidth.
		mViewWidth = getWidth();
		for(int i=0;i<mBitmaps.size();i++){
			canvas.drawBitmap(mBitmaps.get(i), srcRect(mBitmaps.get(i)),getDstRect(i), null);
		}
	}
	
	private Rect srcRect(Bitmap bmp){
		return new Rect(0,0,bmp.getWidth(),bmp.getHeight()) ;
	}
	
	private RectF getDstRect(int index){
		// x is the row and y is the column; with a side of 2, index 3 gives row 1, column 1.
		int x = index/((int)Math.sqrt(TOTAL_SHOW)) ;
		int y = index%((int)Math.sqrt(TOTAL_SHOW)) ;
		
		// Example for width 300: the space is 20 and the icon width is (300 - 20*3)/2 = 120, so
		// index 3 spans 160 to 280 on both axes; the vertical position is also derived from the
		// width.
		mIconSpace = mViewWidth/(15) ;
		mIconWidth = (mViewWidth-mIconSpace*(((int)Math.sqrt(TOTAL_SHOW)+1)))/(float)Math.sqrt(TOTAL_SHOW) ;
		RectF rect = new RectF(
				mIconSpace+(y*(mIconWidth+mIconSpace)), 
				mIconSpace+(x*(mIconWidth+mIconSpace)), 
				mIconSpace+(y*(mIconWidth+mIconSpace))+mIconWidth,
				mIconSpace+(x*(mIconWidth+mIconSpace))+mIconWidth) ;
		return rect ;
	}
	
	/**
	 * Renders a drawable into a new bitmap of its intrinsic size, with an alpha channel only when
	 * the drawable is not opaque; a zero or negative intrinsic size makes Bitmap.createBitmap
	 * throw.
	 */
	public Bitmap drawable2Bitmap(Drawable drawable) {  
        // 取 drawable 的长宽  
        int w = drawable.getIntrinsicWidth();  
        int h = drawable.getIntrinsicHeight();    
        // 取 drawable 的颜色格式  
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;    
        // 建立对应 bitmap  
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);  
        // 建立对应 bitmap 的画布  
        Canvas canvas = new Canvas(bitmap);  
        // The bounds must match the bitmap, because otherwise the drawable draws into its current
        // bounds, which start empty.
        drawable.setBounds(0, 0, w, h);  
        // 把 drawable 内容画到画布中  
        drawable.draw(canvas);  
        return bitmap;  
    }
}
