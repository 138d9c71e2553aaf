/*
 * Draws a filled circle at the view's center that grows from nothing to the largest circle fitting
 * the view while fading in, repeating until stopAnim or detachment. Color and cycle length come
 * from the PopView styled attributes, and each animator frame stores its fraction in mPercent and
 * redraws.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralrobex.spaceplus.StyleableIds;

public class PopView extends View {
    private static final int DEFAULT_POP_COLOR = 0xffffffff;
    private static final int DEFAULT_POP_DURATION = 3000;
    private Paint mPopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mPopAnimator;
    private int mColor;
    private int mDuration;
    private float mRadius;
    private float mCenterX;
    private float mCenterY;

    public PopView(Context context) {
        this(context, null);
    }

    /**
     * init must run before the paint and animator read mColor and mDuration.
     */
    public PopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        mPopPaint.setStyle(Paint.Style.FILL);
        mPopPaint.setColor(mColor);
        mPopAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mPopAnimator.setDuration(mDuration).setRepeatCount(ValueAnimator.INFINITE);
        mPopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = animation.getAnimatedFraction();
                invalidate();
            }
        });
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, StyleableIds.PopView);
        try {
            // The color comes from a color attribute and the duration from an integer attribute.
            // When an attribute is missing, the defaults apply: opaque white and 3000 ms.
            mColor = arr.getColor(1, DEFAULT_POP_COLOR);
            mDuration = arr.getInt(0, DEFAULT_POP_DURATION);
        } finally {
            arr.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The division is done on integers before the float store: a 201 px width puts the center
        // at 100, and a 200 by 100 view gets radius 50.
        mCenterX = getMeasuredWidth()/2;
        mCenterY = getMeasuredHeight()/2;
        mRadius = Math.min(mCenterX, mCenterY);
    }

    public void startAnim(){
        mPopAnimator.start();
    }
    public void stopAnim(){
        mPopAnimator.cancel();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPopAnimator.cancel();
    }

    /**
     * Written on each animator frame and read by onDraw; it stays 0 until the animation starts, so
     * the circle has zero radius and alpha before then.
     */
    float mPercent;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setAlpha replaces the alpha of mColor and climbs toward 0x26; at mPercent 0.5 a radius
        // of 50 draws a circle of radius 25 with alpha 19, and each repeat restarts from radius 0.
        mPopPaint.setAlpha((int) (0x26 * mPercent));
        int radius = (int) (mRadius * mPercent);
        canvas.drawCircle(mCenterX, mCenterY, radius, mPopPaint);
    }
}
