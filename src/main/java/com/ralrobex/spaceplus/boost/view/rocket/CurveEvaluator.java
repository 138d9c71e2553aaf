/*
 * Interpolates a Point whose x stays at the start x while y moves from start to end by fraction
 * 0.5 and then back again.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class CurveEvaluator implements TypeEvaluator {


	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		Point startPoint = (Point) startValue;
		Point endPoint = (Point) endValue;
		int x = startPoint.x;
		int y;
		// Worked example: with start y 100 and end y 0, fractions 0.25, 0.5 and 0.75 give y of 50,
		// 0 and 50.
		if (fraction < 0.5) {
			y = (int) (startPoint.y + (2 * fraction) * (endPoint.y - startPoint.y));
		} else {
			y = (int) (startPoint.y + 2 * (1 - (fraction)) * (endPoint.y - startPoint.y));
		}

		return new Point(x, y);
	}

}
