/*
 * Maps an animated integer x to a Point on a parabola with a vertical axis, fitted through the
 * vertex and one other point given at construction. y is computed from x alone, so the animator's
 * start and end values set only the horizontal range.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class ParabolaEvaluator implements TypeEvaluator {

    private int startX;
    private int startY;
    private float curvature;
    /**
     * @param startPoint 抛物线起始点
     * @param point 小球中心位置路径抛物线上最高点,注意这个点不等于起始点
     */
    public ParabolaEvaluator(Point point ,Point startPoint){
        if(point.equals(startPoint)){
            throw new IllegalStateException("topPoint can't not equal with startPoint");
        }
        startX = point.x;
        startY = point.y;
        // This is coefficient a in y = a(x - startX)^2 + startY, where startX and startY hold the
        // vertex, not startPoint. For example, vertex (100, 50) and start (0, 150) give a = 100 /
        // 10000 = 0.01.
        curvature = (((float)(startPoint.y - point.y)/((startPoint.x - point.x)*(startPoint.x - point.x))));

    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int fromX = (Integer) startValue;
        int toX = (Integer) endValue;
        // x is interpolated linearly between the Integer start and end values. With the example
        // curve, x = 50 yields 0.01 * 2500 + 50 = 75.
        int currentX = (int) (fromX +fraction * (toX - fromX));
        //根据X计算Y
        int currentY = (int) (curvature * (currentX - startX)*(currentX - startX)+startY);
        return new Point(currentX,currentY);
    }
}
