package com.ralrobex.spaceplus.main.viewnew;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

/**
 * Ring with a full track circle and a progress arc whose sweep follows an animated percent from 0
 * to 100.
 */
public class CircleDegreeView extends View {
    private static final String LOG_TAG = CircleDegreeView.class.getSimpleName();

    private int progressColor;
    private int trackColor;

    private float strokeWidth;

    private float ringInset;

    private Paint progressPaint;
    private Paint trackPaint;

    private RectF arcBounds;

    private float sweepAngle;
    private float arcStart;

    private float centerX;
    private float centerY;
    private float radius;

    private ValueAnimator animator;
    private boolean attached;

    public CircleDegreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            // Values are read by index; any failure is logged and the defaults below fill in.
            a = context.obtainStyledAttributes(attrs, StyleableIds.CircleDegreeView);
            progressColor = a.getColor(0, 0);
            trackColor = a.getColor(1, 0);
            strokeWidth = a.getDimension(2, 0);
        } catch (Exception e) {
            NLog.e(LOG_TAG, e.getMessage());
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        // A value of 0 means unset, so a fully transparent color attribute is also replaced by the
        // default.
        if (trackColor == 0) {
            trackColor = ResourceUtils.getColor2(R.color.e3);
        }
        if (progressColor == 0) {
            progressColor = ResourceUtils.getColor2(R.color.ea);
        }
        if (strokeWidth == 0) {
            strokeWidth = ResourceUtils.dpToPx(3.0f);
        }
        // Keeps the stroke inside the view: a stroke is centered on its path, so the default 3dp
        // stroke reaches 1.5dp outside the radius.
        ringInset = ResourceUtils.dpToPx(3.0f);

        arcBounds = new RectF();
        // 0 degrees in Canvas.drawArc is the 3 o'clock position.
        arcStart = 0;
        sweepAngle = 0;

        initPaints();
        animator = createAnimator();
    }

    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        centerX = getMeasuredWidth() / 2.0f;
        centerY = height / 2.0f;
        // The radius follows the width only; at density 2 a 200px-wide view gets 100 - 6 = 94px,
        // and a height below the width clips the ring.
        radius = (centerX - ringInset);

        arcBounds = new RectF();
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    private void drawRing(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, trackPaint);
        canvas.drawArc(arcBounds, arcStart, sweepAngle, false, progressPaint);
    }

    private void applySweep(float sweep) {
        // Percent to degrees: 25 gives 90.
        sweepAngle = (360f * sweep) / 100;
        invalidate();
    }

    /**
     * Runs 500ms after a 500ms delay at constant speed; start and end values are set per call in
     * setPercent.
     */
    private ValueAnimator createAnimator() {
        ValueAnimator result = new ValueAnimator();
        result.setDuration(500);
        result.setStartDelay(500);
        result.setInterpolator(new LinearInterpolator());
        result.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast holds because setPercent always supplies float values.
                float sweep = (Float) animation.getAnimatedValue();
                applySweep(sweep);
            }
        });
        return result;
    }

    int percent;

    boolean animating;

    /**
     * Ignored while an animation is running. The start is the last percent that finished, as the
     * field only updates on end; after a cancel the next rise starts from the old value.
     */
    public void setPercent(final int percent) {
        if (!animating) {
            ValueAnimator animator = this.animator;
            if (animator == null) {
                animator = createAnimator();
            }

            animator.setFloatValues(this.percent, percent);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    CircleDegreeView.this.percent = percent;
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animating = false;
                }
            });
            animator.start();
        }
    }

    public void setColor(int color) {
        if (progressPaint != null) {
            // Only the progress arc changes; the track keeps its color.
            progressPaint.setColor(color);
            progressColor = color;
            invalidate();
        }
    }
}
