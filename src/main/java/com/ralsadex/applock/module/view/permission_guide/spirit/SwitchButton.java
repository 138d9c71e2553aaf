package com.ralsadex.applock.module.view.permission_guide.spirit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.applock.R;

/**
 * Picture of a settings switch in the permission guide: turnOn slides the thumb right and colours
 * the track, turnOff puts it back at once.
 */
public class SwitchButton extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Thumb position, from 0 (left, off) to 1 (right, on).
     */
    private float position;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(getResources().getColor(R.color.white));
        turnOff();
    }

    public void turnOn() {
        trackPaint.setColor(getResources().getColor(R.color.lock_colorAccent));
        // Starts from the current position, so turning on during a slide carries on from there
        // without a jump.
        animator = ValueAnimator.ofFloat(position, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void turnOff() {
        if (animator != null) {
            // A running slide is stopped so it cannot move the thumb away from 0 afterwards.
            animator.cancel();
        }
        trackPaint.setColor(getResources().getColor(R.color.gray4));
        position = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2f;
        // The track fills the middle 60% of the height, while the thumb is 90% of the height
        // across, so the thumb stands out above and below the track.
        track.set(0, height * 0.2f, getWidth(), height * 0.8f);
        canvas.drawRoundRect(track, radius, radius, trackPaint);
        // The thumb centre runs from radius to width minus radius, so it stays inside the view;
        // e.g. 100x40 gives 20 to 80.
        float cx = radius + (getWidth() - 2 * radius) * position;
        canvas.drawCircle(cx, radius, radius * 0.9f, thumbPaint);
    }
}
