package com.ralsadex.applock.module.view.permission_guide.spirit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image of the permission guide that shows a fading circle spreading from a point, as a tap does.
 */
public class RippleImageView extends ImageView {

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerX;
    private int centerY;
    private int startRadius;
    /**
     * Runs from 0 to 1 during the animation. Nothing is drawn at 0 or 1, so the circle is gone
     * once it ends.
     */
    private float progress;

    public RippleImageView(Context context) {
        this(context, null);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setColor(Color.WHITE);
    }

    /**
     * The circle grows from startRadius around (centerX, centerY) to the view's width and fades out
     * in 600 ms.
     */
    public void startRipple(int centerX, int centerY, int startRadius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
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
            // Alpha falls from 160 to 0 while the radius grows linearly; e.g. startRadius 20 and
            // width 220 at progress 0.5 give radius 120 and alpha 80.
            ripplePaint.setAlpha((int) (160 * (1f - progress)));
            float radius = startRadius + (getWidth() - startRadius) * progress;
            canvas.drawCircle(centerX, centerY, radius, ripplePaint);
        }
    }
}
