/*
 * A ValueAnimator that draws one fading ring. Over 2000 ms, after its start delay, its fraction
 * runs from 0 to 1. drawRing reads the current fraction to grow the ring's outer edge from
 * startRadius to endRadius, while its alpha falls from maxAlpha to 0.
 */
package com.ralrobex.spaceplus.main.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class RippleCircleAnimator extends ValueAnimator {
    private float startRadius;
    private float endRadius;
    private int startDelay;
    private float centerX;
    private float centerY;
    private int maxAlpha;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleCircleAnimator(float centerX, float centerY, float startRadius, float endRadius, float maxAlpha, int startDelay) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.startDelay = startDelay;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        // Scales a 0–1 opacity to 0–255; for example, 0.5 becomes 127.
        this.maxAlpha = (int) (maxAlpha * 255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ResourceUtils.getColor2(R.color.ms));

        setDuration(2000);
        setFloatValues(0.f, 1.f);
        setStartDelay(this.startDelay);
    }

    /**
     * Draws nothing unless the animator is running, so it is safe to call on every frame.
     */
    public void drawRing(Canvas canvas) {
        if (!isRunning()) {
            return;
        }
        float progress = getAnimatedFraction();
        float radius = startRadius + (endRadius - startRadius) * progress;

        // A stroke centered on averageRadius with width radius − startRadius covers the band from
        // startRadius out to radius. For example, with start 10, end 50 and progress 0.5, radius
        // is 30, the stroke is 20 and the circle is drawn at 20.
        float averageRadius = (startRadius + radius) / 2;
        float strokeWidth = radius - startRadius;

        paint.setAlpha((int) (maxAlpha * (1 - progress)));
        paint.setStrokeWidth(strokeWidth);

        canvas.drawCircle(centerX, centerY, averageRadius, paint);
    }
}
