package com.ralsadex.applock.module.view.permission_guide.spirit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text item that can draw attention to itself with a spreading circle (the forgot-password item
 * after repeated wrong passwords). A centre of (0, 0) means the middle of the view.
 */
public class RippleTextView extends TextView {

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerX;
    private int centerY;
    private int startRadius;
    private float progress;

    public RippleTextView(Context context) {
        this(context, null);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setColor(Color.GRAY);
    }

    /**
     * The circle grows by the view's width beyond startRadius and fades out in 800 ms.
     */
    public void startRipple(int centerX, int centerY, int startRadius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0f && progress < 1f) {
            // Alpha falls from 96 to 0; e.g. startRadius 10 and width 200 at progress 0.25 give
            // radius 60 and alpha 72.
            ripplePaint.setAlpha((int) (96 * (1f - progress)));
            // Zero on an axis means the middle, so a ripple cannot be centred exactly at x or y 0.
            float x = centerX == 0 ? getWidth() / 2f : centerX;
            float y = centerY == 0 ? getHeight() / 2f : centerY;
            float radius = startRadius + getWidth() * progress;
            canvas.drawCircle(x, y, radius, ripplePaint);
        }
    }
}
