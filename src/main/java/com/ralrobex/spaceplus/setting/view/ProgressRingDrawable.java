/*
 * Draws a circular progress ring with the percentage as centred text, and can render itself into a
 * small square bitmap. setBounds rebuilds the ring geometry, and draw does nothing until that has
 * happened. setProgress only stores the value, so callers redraw or call toBitmap afterwards. Ring
 * colour steps with the progress value, and the text is the whole-number percent.
 */
package com.ralrobex.spaceplus.setting.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.viewnew.StrokeRing;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.text.DecimalFormat;

/**
 * 带百分比文字的环形进度Drawable
 */
public class ProgressRingDrawable extends Drawable {
	private static final String TAG = ProgressRingDrawable.class.getSimpleName();
	private float progress;
	private PaintFlagsDrawFilter drawFilter;
	/**
	 * Static, so every instance shares it; each constructor resets the stroke settings, and draw
	 * sets the colour before each stroke.
	 */
	static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Created lazily on first use and then shared by all instances.
	 */
	static DecimalFormat decimalFormat;
	TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private StrokeRing ringModel;
	public ProgressRingDrawable() {
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(true); // 抗锯齿
		paint.setDither(true); //防抖动
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ResourceUtils.dpToPx(2.0F));
		textPaint.setColor(ResourceUtils.getColor2(R.color.kv));
		textPaint.setDither(true);
		textPaint.setTextSize(ResourceUtils.spToPx(9));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		// ringModel stays null until setBounds runs, so an unsized drawable draws nothing.
		if (ringModel == null){
			return;
		}
		canvas.setDrawFilter(drawFilter);
		float r = ringModel.computeRadius(paint, false);
		RectF oval = ringModel.computeRect(paint,false);
		int width = getIntrinsicWidth();
		int height = getIntrinsicHeight();
		// The centre comes from the width and height only, measured from the canvas origin, which
		// matches the (0,0) bounds that drawableToBitmap sets.
		int centerx = width/2;
		int centery = height/2;
		paint.setAntiAlias(true); // 抗锯齿
		paint.setColor(ResourceUtils.getColor2(R.color.kr));
		NLog.d(TAG,"centerx = %s, centery = %s, r = %s",centerx,centery,r);
		// A full background circle is drawn first, so the coloured arc paints over it.
		canvas.drawCircle(centerx, centery, r, paint);
		// Below 60 uses kt, 60 up to but not including 70 uses ku, and 70 or more uses ks;
		// progress 65 gives ku.
		if(progress<60){
			paint.setColor(ResourceUtils.getColor2(R.color.kt));
		}else if(progress<70){
			paint.setColor(ResourceUtils.getColor2(R.color.ku));
		}else {
			paint.setColor(ResourceUtils.getColor2(R.color.ks));
		}
		NLog.d(TAG,"rectF left = %s, rectF right = %s, rectF top = %s,rectF bottom = %s",oval.left,oval.top ,oval.right, oval.bottom);
		// Android measures angles clockwise from three o'clock, so the arc starts at the bottom;
		// progress 25 sweeps 90 degrees and 100 a full circle.
		canvas.drawArc(oval, 90, 360 * (progress / 100), false,paint);

		String text = getPercentText();
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Centres the text box vertically: with height 28, top -10 and bottom 3, the text height
		// is 13, the offset 7.5 and the baseline 17.5, so the text spans 7.5 to 20.5.
		float textHeight = fontMetrics.bottom - fontMetrics.top;
		float textOffset = (getIntrinsicHeight() - textHeight)/2;

		canvas.drawText(text,centerx, getIntrinsicHeight()- textOffset- fontMetrics.bottom, textPaint);
	}
	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		// 0 is not PixelFormat.OPAQUE, so drawableToBitmap always picks ARGB_8888 for this
		// drawable.
		return 0;
	}

	@Override
	public int getIntrinsicHeight() {
		// Intrinsic size mirrors the bounds, so it is 0 until setBounds has been called.
		return getBounds().height();
	}

	@Override
	public int getIntrinsicWidth() {
		return getBounds().width();
	}

	public void setProgress(float progress){
		this.progress = progress;
	}
	/**
	 * "#0" prints a whole number, so 42.6 gives "43%"; zero or negative progress gives empty text.
	 */
	private String getPercentText(){
		if (decimalFormat == null){
			decimalFormat = new DecimalFormat("#0");
		}
		String text = "";
		if (progress >0){
			text = decimalFormat.format(progress)+"%";
		}
		return text;
	}

	/**
	 * The radius is half the shorter side and the centre is the middle of the bounds; 56 by 40
	 * gives radius 20 centred at (28,20).
	 */
	private void initRing(){
		int w = getBounds().width();
		int h = getBounds().height();
		int r = Math.min(w,h) / 2;
		ringModel = new StrokeRing(r, w / 2, h/2);
	}
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		initRing();
	}

	public Bitmap toBitmap(){
		return drawableToBitmap(this);
	}
	/**
	 * Overwrites any bounds the caller set with a 28dp square, which through setBounds also
	 * rebuilds the ring, then renders into a new bitmap of that size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		drawable.setBounds(0, 0, ResourceUtils.dpToPx(28.0F), ResourceUtils.dpToPx(28.0F));
		Bitmap bitmap = Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.draw(canvas);
		return bitmap;
	}
}
