package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * Moves a Point along the straight line from the start to the end point.
 */
public class ValueCallback implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Points, or the cast throws.
        Point start = (Point) startValue;
        Point end = (Point) endValue;
        // Truncated toward zero: from (0,0) to (10,5) at 0.5 gives (5,2).
        return new Point((int) (start.x + fraction * (end.x - start.x)),
                (int) (start.y + fraction * (end.y - start.y)));
    }
}
