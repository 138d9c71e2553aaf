/*
 * Draws an expanding, fading circle. The animator runs from 0 to 1, stores each fraction in
 * progress and invalidates the host view; drawPulse paints the circle for that progress, so the
 * view's onDraw must call it. When a run ends, restartTask is posted on the view after
 * restartDelay, so the pulse repeats while the view exists.
 */
package com.ralrobex.spaceplus.main.viewnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;

public class PulseAnimator extends ValueAnimator {
	private float centerX;
	private float centerY;
	private float maxRadius;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The reference is weak so the looping pulse does not keep the view alive; once the view is
	 * cleared, updates stop and no restart is posted.
	 */
	WeakReference<View> viewRef;
	float progress;
	int restartDelay;

	Runnable restartTask = new Runnable() {
		@Override
		public void run() {
			startPulse();
		}
	};

	public PulseAnimator(View view, float x, float y, float maxRadius, int duration, int delay, int restartDelay) {
		viewRef = new WeakReference<View>(view);

		this.centerX = x;
		this.centerY = y;
		this.maxRadius = maxRadius;
		this.restartDelay = restartDelay;

		PaintUtil.applyPaint(paint, Color.parseColor("#4cffffff"), 1, Paint.Style.FILL);

		setFloatValues(0, 1);
		setDuration(duration).setStartDelay(delay);
		addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (null != viewRef.get()) {
					View view = viewRef.get();
					progress = animation.getAnimatedFraction();
					view.invalidate();
				}
			}
		});
		addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Only the first run waits for delay; later runs start right after restartDelay.
				setStartDelay(0);
				if (null != viewRef.get()) {
					viewRef.get().postDelayed(restartTask, restartDelay);
				}
			}
		});
	}

	public void startPulse() {
		start();
	}

	public void drawPulse(Canvas canvas) {
		// setAlpha replaces the color's alpha, fading from 150 to 0 as the radius grows to
		// maxRadius; at progress 0.5, alpha is 75 and the radius is half.
		paint.setAlpha((int) (150 * (1f - progress)));
		canvas.drawCircle(centerX, centerY, maxRadius * progress, paint);
	}
}
