package com.ralrobex.spaceplus.notify.guide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A band of light that sweeps once across the guide, after the notifications are gone.
 */
public class LightingView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Left edge of the band; the band is off the view while not sweeping.
	 */
	private float lightX = -Float.MAX_VALUE;

	public LightingView(Context context) {
		super(context);
	}

	public LightingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LightingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float getBandWidth() {
		// This is 0 before layout, and onDraw then draws nothing.
		return getWidth() / 3f;
	}

	/**
	 * ObjectAnimator finds this setter and the getter by the name "lightX"; renaming them stops
	 * the sweep.
	 */
	public void setLightX(float x) {
		lightX = x;
		invalidate();
	}

	public float getLightX() {
		return lightX;
	}

	public Animator getLightAnim() {
		// From fully off the left edge to fully off the right, e.g. -100 to 300 for a width of
		// 300. The range is read when this is called, so call it after layout.
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "lightX", -getBandWidth(), getWidth());
		anim.setDuration(800);
		return anim;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float band = getBandWidth();
		if (band <= 0 || lightX + band < 0 || lightX > getWidth()) {
			return;
		}
		// Clear, then white at 0x88 alpha, then clear across the band. The shader moves with
		// lightX, so it is rebuilt each frame.
		paint.setShader(new LinearGradient(lightX, 0, lightX + band, 0,
				new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
		canvas.drawRect(lightX, 0, lightX + band, getHeight(), paint);
	}
}
