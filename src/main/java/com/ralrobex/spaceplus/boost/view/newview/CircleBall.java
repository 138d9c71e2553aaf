/*
 * Draws a gathering ball as a filled circle whose radius and opacity both follow the animated
 * scale.
 */
package com.ralrobex.spaceplus.boost.view.newview;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleBall extends GatherBall {

    private int radius;

    public CircleBall(int radius) {
        super();
        this.radius = radius;
    }

    @Override
    protected void drawBall(Canvas canvas, Paint paint, float x, float y, float scale) {
        int alpha = paint.getAlpha();
        // The shared paint's alpha is saved and put back, so a scale of 0.5 (alpha 127) does not
        // carry over to the next ball drawn with it.
        paint.setAlpha((int) (scale * 255));
        canvas.drawCircle(x, y, radius * scale, paint);
        paint.setAlpha(alpha);
    }
}
