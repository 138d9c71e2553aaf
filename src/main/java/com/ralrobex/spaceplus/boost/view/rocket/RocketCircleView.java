/*
 * Draws a filled circle with an optional outline and provides two animator sets for it, each built
 * on first request and then reused. The open set first fades the fill color from FILL_COLOR_START
 * to FILL_COLOR_END, then scales the circle from 1 to 2.6 and turns the outline on when scaling
 * ends. The close set cancels the open one and runs the reverse. Both sets only change fillColor,
 * scale and strokeVisible and then invalidate, and onDraw reads those fields. Callers start the
 * returned sets themselves.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.main.view.AnimatorUtils;
import com.ralrobex.spaceplus.main.view.ScreenUtil;

/**
 * 功能描述：Rocket背景圆圈View
 */
public class RocketCircleView extends View {
    private static final int FILL_COLOR_END = Color.parseColor("#404660");
    private static final int FILL_COLOR_START = Color.parseColor("#00121f32");
    private static final int STROKE_COLOR = Color.parseColor("#aab2d4");
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point center = new Point();
    private int circleRadius;
    int fillColor;
    /**
     * Current zoom of the circle, 1 at rest and 2.6 when fully open, applied in onDraw around a
     * pivot.
     */
    float scale = 1;
    /**
     * The outline is drawn only between the end of the open scaling and the start of the close
     * scaling.
     */
    boolean strokeVisible = false;
    private AnimatorSet rocketAnim;

    private AnimatorSet rocketCloseAnim;

    public RocketCircleView(Context context) {
        this(context, null);
    }

    public RocketCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
        strokePaint.setColor(STROKE_COLOR);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        // Reads index 0 of that styleable as the radius in pixels, defaulting to 10 dp converted
        // for this screen.
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, StyleableIds.ScanViewNew);
        try {
            circleRadius = styledAttributes.getDimensionPixelOffset(0, ScreenUtil.dpToPx(context, 10));
        } finally {
            styledAttributes.recycle();
        }
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnimatorUtils.cancel(rocketAnim);
    }

    /**
     * Matches the largest scale of the open animation: a 40 px radius gives 104 px when fully
     * open.
     */
    public float getScaleCircleRadius() {
        return 2.6f * circleRadius;
    }

    public AnimatorSet getRocketAnim() {
        // Built on first call and reused afterwards, so every caller gets the same set and its
        // listeners are added only once.
        if (rocketAnim == null) {
            ValueAnimator fillColorAnim = ValueAnimator.ofInt(FILL_COLOR_START, FILL_COLOR_END);
            fillColorAnim.setDuration(500);
            fillColorAnim.setInterpolator(new LinearInterpolator());
            // ArgbEvaluator blends each channel, alpha included, instead of interpolating the
            // packed int as a number.
            fillColorAnim.setEvaluator(new ArgbEvaluator());
            fillColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fillColor = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 2.6f);
            scaleAnim.setDuration(250);
            scaleAnim.setInterpolator(new LinearInterpolator());
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scale = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            scaleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    strokeVisible = true;
                }
            });
            rocketAnim = new AnimatorSet();
            // The color fades over 500 ms first, then scaling runs for 250 ms, 750 ms in total.
            rocketAnim.playSequentially(fillColorAnim, scaleAnim);
        }
        return rocketAnim;
    }

    public AnimatorSet getRocketCloseAnim() {
        if (rocketAnim != null) {
            // Stops the open set first so its updates do not compete with the close animation over
            // scale and fillColor.
            rocketAnim.cancel();
        }
        if (rocketCloseAnim == null) {
            // This animates from the open animation's end color back to the start color, so the
            // close sequence shrinks the circle and then fades the fill out.
            ValueAnimator fillColorAnim = ValueAnimator.ofInt(FILL_COLOR_END, FILL_COLOR_START);
            fillColorAnim.setDuration(500);
            fillColorAnim.setInterpolator(new LinearInterpolator());
            fillColorAnim.setEvaluator(new ArgbEvaluator());
            fillColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fillColor = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(2.6f, 1);
            scaleAnim.setDuration(250);
            scaleAnim.setInterpolator(new LinearInterpolator());
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scale = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            scaleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Hiding the outline as the shrink begins keeps it off the screen for the
                    // whole scale-down.
                    strokeVisible = false;
                }
            });
            rocketCloseAnim = new AnimatorSet();
            // The shrink takes 250 ms and the fade 500 ms, 750 ms in total.
            rocketCloseAnim.playSequentially(scaleAnim, fillColorAnim);
        }
        return rocketCloseAnim;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The center comes from the measured size at layout, so drawing before the first layout
        // uses (0, 0).
        center.x = getMeasuredWidth() / 2;
        center.y = getMeasuredHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint.setColor(fillColor);
        canvas.save();
        // The pivot sits half a radius above the center, with integer halving: with radius 10 and
        // center y 100 the pivot is y 95, so scaling grows the circle more downward than upward.
        canvas.scale(scale, scale, center.x, center.y - circleRadius + circleRadius / 2);
        canvas.drawCircle(center.x, center.y, circleRadius, fillPaint);
        if (strokeVisible)
            canvas.drawCircle(center.x, center.y, circleRadius - 1, strokePaint);
        canvas.restore();
    }
}
