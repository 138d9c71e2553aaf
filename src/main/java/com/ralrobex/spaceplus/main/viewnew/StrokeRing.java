/*
 * Tracks a circle's center and a mutable radius, and derives radii and bounding rectangles inset
 * by a Paint's stroke width. Calls with relative true also shrink the stored radius, so successive
 * calls give nested rings moving inward; computeAdjustedRadius restores the radius afterwards.
 */
package com.ralrobex.spaceplus.main.viewnew;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class StrokeRing {
	private float radius;
	private float centerX;
	private float centerY;
	private final float initialRadius;

	private static float ceilValue(float value) {
		return (float) Math.ceil(value);
	}

	public StrokeRing(float radius, float centerX, float centerY) {
		this.radius = radius;
		this.centerX = centerX;
		this.centerY = centerY;

		initialRadius = radius;
	}

	public float computeInset(Paint paint) {
		return computeRadius(paint, true);
	}

	public RectF computeBounds(Paint paint) {
		return computeRect(paint, true);
	}

	public RectF computeRect(Paint paint, boolean relative) {
		float r = computeRadius(paint, relative);

		return new RectF(centerX - r,
				centerY - r,
				centerX + r,
				centerY + r);
	}

	public RectF computeOffsetRect(Paint paint) {
		float r = computeAdjustedRadius(paint);

		return new RectF(centerX - r,
				centerY - r,
				centerX + r,
				centerY + r);
	}

	public float getRadius() {
		return radius;
	}

	public Rect getRect() {
		return new Rect((int) (centerX - radius),
				(int) (centerY - radius),
				(int) (centerX + radius),
				(int) (centerY + radius));
	}

	public float computeRadius(Paint paint, boolean relative) {
		float strokeWidth = paint.getStrokeWidth();
		int intedStrokeWidth = (int) strokeWidth;
		// intedStrokeWidth / 2 is integer division: stroke 5 gives 5 - 2 = 3, and stroke 4.5 gives
		// 4.5 - 2 = 2.5.
		float actualStrokeWidth = strokeWidth - intedStrokeWidth / 2;

		float result = radius - actualStrokeWidth;

		if (relative) {
			// Shrinks by the full inset on both sides: radius 100 with stroke 5 returns 97 and
			// leaves the radius at 94.
			radius = radius - (actualStrokeWidth * 2);
		}

		return Math.max(result, 0);
	}

	public float computeAdjustedRadius(Paint paint) {
		float strokeWidth = paint.getStrokeWidth();
		strokeWidth = ceilValue(strokeWidth);

		float base = radius;
		// Grows by the rounded-up stroke before insetting: radius 100 with stroke 5 gives 102, and
		// the radius is set back to 100 because computeInset changed it.
		radius = radius + strokeWidth;

		float result = computeInset(paint);

		radius = base;

		return result;
	}

	public void shrink(float r) {
		radius = radius - r;
	}

	public void grow(float r) {
		radius = radius + r;
	}
}
