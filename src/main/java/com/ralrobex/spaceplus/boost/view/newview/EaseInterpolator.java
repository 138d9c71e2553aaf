/*
 * Maps time onto a triangle: output rises linearly from 0 to 1 at the pivot, then falls linearly
 * back to 0 at input 1.
 */
package com.ralrobex.spaceplus.boost.view.newview;

import android.view.animation.Interpolator;

public class EaseInterpolator implements Interpolator {

	float pivot = 0.3f;
	float startSlope = 0.0f;
	float endSlope = 0.0f;
	
	/**
	 * The pivot must lie strictly between 0 and 1, since the slopes divide by pivot and by 1 -
	 * pivot.
	 */
	public EaseInterpolator(float pivot) {
		super();
		this.pivot = pivot;
		startSlope = 1.0f / this.pivot;
		endSlope = 1.0f / (1.0f - this.pivot);
	}

	public EaseInterpolator() {
		this(0.3f);
	}

	@Override
	public float getInterpolation(float input) {
		// With pivot 0.1, input 0.05 gives 10 * 0.05 = 0.5, and input 0.55 gives 1 - 0.45 / 0.9 =
		// 0.5.
		return input > pivot ? 1.0f - ((input - pivot) * endSlope) : startSlope * input;
	}
}
