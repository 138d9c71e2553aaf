/*
 * Abstract base for lock screens drawn as an overlay window rather than an Activity, offering
 * Activity-like calls through IXWindow. The expected order is onCreate, which registers a
 * CLOSE_SYSTEM_DIALOGS receiver and picks the display path, then setContentView, which wraps the
 * layout in a WindowView and adds it. finish removes the window and onStart adds it back. When
 * isMiui() is true the view is shown through a Toast's internal TN object reached by reflection,
 * otherwise through WindowManager. Password checks and unlock reports go by reflection to the
 * untyped mPwdManager and mMonitor objects, matched only by method name.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.function.RomFeatureChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class XWindowImpl implements View.OnKeyListener, IXWindow, WindowView$OnKeyDownListener{
	public Context mContext;

	protected WindowManager mWindowManager;
	protected LayoutInflater mInflater;
	protected Handler mHandler;
	protected HomeKeyReceiver mHomeTabReceiver;

	/**
	 * Static, so adding, removing and updating are serialized across every XWindowImpl instance,
	 * not just one.
	 */
	protected static final Object LOCK = new Object();
	
	/**
	 * Receives unlock(String) and detectFailed(String) calls by reflection; it must be non-null
	 * before UnlockSuccess or UnlockFail runs.
	 */
	protected Object mMonitor;
	/**
	 * Any object with boolean checkPinPwd(String) and checkPatternPwd or checkNinePwd(String)
	 * methods; it must be non-null before the check methods run.
	 */
	protected Object mPwdManager;
	
	protected int ViewWidth = 0;
	protected int ViewHeight = 0;
	
	/**
	 * Reads the internal status_bar_height resource id through reflection and converts it to
	 * pixels for this context; any failure is logged and 0 is returned.
	 */
	public static int getStatusBarHeight(Context context) {
	    int result = 0;
	    try {
	        Class<?> c = Class.forName("com.android.internal.R$dimen");
	        Object o = c.newInstance();
	        int resourceId = Integer.parseInt(c.getField("status_bar_height").get(o).toString());
	        result = context.getResources().getDimensionPixelSize(resourceId);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return result;
	}
	
	/**
	 * bFinish is true after removeView and false after addView; bAdded stops add, remove and
	 * update from running twice in a row.
	 */
	protected boolean bFinish = false;
	protected boolean bAdded = false;		//Mark windview is add

    public boolean setRootViewStatusBarPadding(){
        return false;
    }

    @Override
    public void setContentView(int layoutId){
        // A fresh WindowView is built on each call, but addView returns early while bAdded is set,
        // so the new layout appears only when no view is attached.
        View view = View.inflate(mContext, layoutId, null);
        mView = new WindowView(mContext, view);

        mView.setOnkeyDownListener(this);
        // ViewWidth stays 0 unless initViewOrientation ran earlier; after that the content is held
        // at least as wide as the current orientation.
        view.setMinimumWidth(ViewWidth);
        addView();
    }
	
	/**
	 * Needs mWindowManager, so it only works after onCreate on the non-isMiui path. For a 1080 by
	 * 1920 display, landscape gives ViewWidth 1920 and ViewHeight 1080, and portrait gives 1080
	 * and 1920, whichever way the display reports them.
	 */
	protected void initViewOrientation() {
		
		mOri = mContext.getResources().getConfiguration().orientation;

		int width = mWindowManager.getDefaultDisplay().getWidth();
		int height = mWindowManager.getDefaultDisplay().getHeight();
		
		if(mOri == Configuration.ORIENTATION_LANDSCAPE){
			ViewWidth = Math.max(width, height);
			ViewHeight = Math.min(width, height);
		}else{
			ViewWidth = Math.min(width, height);
			ViewHeight = Math.max(width, height);
		}

	}
	protected XWindowImpl(Context context, Object monitor, Object pwd) {
		mContext = context;
		mMonitor = monitor;
		mPwdManager = pwd;
	}
	
	protected WindowView mView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		registHomeTabReceiver();
		init();
		mHandler = new Handler(mContext.getMainLooper());
	}
	
	@Override
	public synchronized void onStart(Bundle savedInstanceState) {
		registHomeTabReceiver();
		if (bFinish) {
			addView();
		}
	}
	
	@Override
	public View findViewById(int id) {
		return mView.findViewById(id);
	}
	
	@Override
	public void startActivity(Intent intent) {
		// setFlags replaces any flags already on the intent with NEW_TASK, which is needed when
		// mContext is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	@Override
	public boolean isFinish() {
		return bFinish;
	}
	
	@Override
	public void finish() {
		removeView();
	}
	
	@Override
	public Context getApplicationContext() {
		return mContext;
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// On the isMiui path only the Toast is created, and mWindowManager and mInflater are set
		// only on the other path; addView and removeView branch on isMiui the same way.
		if (RomFeatureChecker.isMiui()){
			mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);

		}
		else{
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			mInflater = LayoutInflater.from(mContext);
		bFinish = false;
		}
	}
	
protected Toast mToast;
private Method mMIUIShow;
private Method mMIUIHide;
private Object mMIUITn;
private WindowManager.LayoutParams mMIUIParams;
	
	private void addView() {
		// Stops a missing view from being added, and stops the same view from being added twice,
		// which WindowManager.addView would reject.
		if (mView == null || bAdded)
			return;
		
		synchronized(LOCK) {
			// Registering replaces whatever window ScreenMonitor held before, so it follows the
			// most recently added window.
			ScreenMonitor.getIns(getApplicationContext()).register(this);
			if (RomFeatureChecker.isMiui()) {
                mToast.setView(mView);

                 // initTN must run after setView so that the TN's next view is set to mView.
                 initTN();
                try{
                	if (mMIUIShow != null)
                		mMIUIShow.invoke(mMIUITn);
                }catch(IllegalAccessException e){
                	e.printStackTrace();
                }catch(InvocationTargetException e){
                	e.printStackTrace();
                }
			} else
			{
				mWindowManager.addView(mView, getLayoutParams());
			}
			bFinish = false;
			bAdded = true;
        }
	}
	private void invalidate()
	{
		// Posts two delayed redraws on the main-thread handler created in onCreate, at 500 ms and
		// 1000 ms.
		mHandler.postDelayed(new XWindowImpl$1(this), 500L);
		mHandler.postDelayed(new XWindowImpl$2(this), 1000L);
	}
	
	private void removeView() {
		if (mView == null || !bAdded)
			return;
		
		synchronized(LOCK) {

			ScreenMonitor.getIns(getApplicationContext()).unRegister();
			if (RomFeatureChecker.isMiui()){
				mToast.setView(mView);
				try{
					if (mMIUIHide != null)
						mMIUIHide.invoke(mMIUITn);
				}catch(IllegalAccessException e){
					e.printStackTrace();
				}catch(InvocationTargetException e){
					e.printStackTrace();
				}
			}else{
				mWindowManager.removeView(mView);
			}
			bFinish = true;
			bAdded = false;
		}
		unRegistHomeTabReceiver();
	}
	
	protected void updateView() {
		if (mView == null || !bAdded)
			return;

		
		synchronized(LOCK) {
			mWindowManager.updateViewLayout(mView, getLayoutParams());
		}
	}
	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return onBackPress();
		}
		
		return false;
	}
	
	protected boolean onBackPress() {
		return false;
	}
	
	private WindowManager.LayoutParams getLayoutParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		
        if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        
        // Without FLAG_NOT_FOCUSABLE the window can take key focus, which lets WindowView receive
        // the back key.
        params.flags =  WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        		| WindowManager.LayoutParams.FLAG_FULLSCREEN;
        
        // One specific host package keeps the orientation of the activity behind the window; every
        // other package is held in portrait.
        if(mContext.getPackageName().equals("com.cyou.privacysecurity")){
        	params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }else{
        	params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = PixelFormat.RGBA_8888;
        
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        return params;
	}
	
	protected int mOri = Configuration.ORIENTATION_PORTRAIT;
	
	@Override
	public void onConfigurationChanged(int ori) {
		// Any configuration change removes the window; ori is not used, and mOri changes only in
		// initViewOrientation.
		finish();
	} 
	
	@Override
	public int getOrientation() {
		return mOri;
	}

	public void UnlockSuccess(String pwd) {
		// Reflection failures and exceptions thrown by unlock are all ignored, so a monitor
		// without the method makes this a no-op.
		Class c = mMonitor.getClass();
		try {
			Method method = c.getMethod("unlock", new Class[]{String.class});
			
			method.invoke(mMonitor, new Object[]{pwd});
			
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}
	
	public void UnlockFail(String pwd) {
		Class c = mMonitor.getClass();
		try {
			Method method = c.getMethod("detectFailed", new Class[]{String.class});
			
			method.invoke(mMonitor, new Object[]{pwd});
			
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}

	
	public boolean checkPinPwd(String pwd) {
		Class c = mPwdManager.getClass();
		try {
			Method method = c.getMethod("checkPinPwd", new Class[]{String.class});
			
			// The Boolean result is unboxed; any reflective failure is logged and treated as a
			// wrong password, returning false.
			return (Boolean) method.invoke(mPwdManager, new Object[]{pwd});
			
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public boolean checkPatternPwd(String pwd) {
		Class c = mPwdManager.getClass();
		try {
			Method method;
			// Falls back to checkNinePwd when checkPatternPwd is missing; if neither exists, the
			// outer catch logs it and false is returned.
			try {
				method = c.getMethod("checkPatternPwd", new Class[]{String.class});
			} catch (NoSuchMethodException e) {
				method = c.getMethod("checkNinePwd", new Class[]{String.class});
			}
			
			return (Boolean) method.invoke(mPwdManager, new Object[]{pwd});
			
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	protected void setBackGround(View ll, int res){
		// An empty theme path uses the res drawable; otherwise the file is decoded as a bitmap,
		// falling back to res only when the file is not found.
		String filePath = AppConfig.getInstance(getApplicationContext()).getApplyTheme();
		if(TextUtils.isEmpty(filePath)){
			ll.setBackgroundResource(res);
		}else{
			try {
				FileInputStream localFileInputStream = new FileInputStream(new File(filePath));
				Bitmap b= BitmapFactory.decodeStream(localFileInputStream, null, null);
				ll.setBackgroundDrawable(new BitmapDrawable(b));
			} catch (FileNotFoundException e) {
				ll.setBackgroundResource(res);
			}
		}
	}

	private void registHomeTabReceiver(){
		unRegistHomeTabReceiver();
		IntentFilter mIntent = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		mHomeTabReceiver = new HomeKeyReceiver(this);
		mContext.registerReceiver(mHomeTabReceiver, mIntent);
	}
	
	private void unRegistHomeTabReceiver(){
		try{
			// unregisterReceiver throws if the receiver is not registered, as before the first
			// registration; that is caught and ignored so this can run unconditionally.
			mContext.unregisterReceiver(mHomeTabReceiver);
		}catch(Exception e){}
	}

	@Override
	public void onKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		// Both the down and the up event of the back key reach here, and each starts the home
		// screen through the application context; WindowView still dispatches the key afterwards.
		if(code == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.getApplicationContext().startActivity(intent);
		}
	}
	/**
	 * Reads the Toast's private mTN object and its show and hide methods, then rewrites its
	 * mParams to a full-screen, top-left, portrait layout like getLayoutParams, and points
	 * mNextView at the Toast's view so that show displays mView.
	 */
	private void initTN(){
		try{
			Field mField = mToast.getClass().getDeclaredField("mTN");
			mField.setAccessible(true);
			mMIUITn = mField.get(mToast);
			mMIUIShow = mMIUITn.getClass().getMethod("show");
			mMIUIHide = mMIUITn.getClass().getMethod("hide");
			mField = mMIUITn.getClass().getDeclaredField("mParams");
			mField.setAccessible(true);

			mMIUIParams = (WindowManager.LayoutParams) mField.get(mMIUITn);
			mMIUIParams.flags =  WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mMIUIParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			mMIUIParams.gravity = Gravity.LEFT | Gravity.TOP;
	        mMIUIParams.format = PixelFormat.RGBA_8888;
	        
	        mMIUIParams.width = WindowManager.LayoutParams.MATCH_PARENT;
	        mMIUIParams.height = WindowManager.LayoutParams.MATCH_PARENT;

			mField = mMIUITn.getClass().getDeclaredField("mNextView");
			mField.setAccessible(true);
			mField.set(mMIUITn, mToast.getView());

		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
