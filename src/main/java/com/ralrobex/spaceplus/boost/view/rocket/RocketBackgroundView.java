/*
 * Draws vertical speed streaks that scroll downward in an endless loop. Two arrays of random
 * streaks are drawn one view height apart and shifted by scrollOffset, which a repeating 800 ms
 * animator moves from 0 to the view height. On each repeat, the group that has just scrolled off
 * the bottom is regenerated and isSwapped flips, so that group is then drawn above the other.
 * Sizes come from onMeasure, so startAnimation must run after measurement for the streaks to span
 * the view.
 */
package com.ralrobex.spaceplus.boost.view.rocket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.main.view.AnimatorUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.util.Random;

/**
 * 功能描述：Rocket启航界面的背景View，绘制滚动的速度线
 */
public class RocketBackgroundView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewHeight;

    int scrollOffset;

    ValueAnimator animator;
    private Random random;
    private int lineColor;
    private int viewWidth;
    private int halfHeight;
    private int particleCount;

    /**
     * Two groups of 5 and 10 streaks take turns in the lower and upper band.
     */
    Streak[] sparseLines = new Streak[5];
    Streak[] denseLines = new Streak[10];

    /**
     * False draws sparseLines in the lower band and denseLines above it; true reverses them.
     */
    boolean isSwapped = false;

    public RocketBackgroundView(Context context) {
        this(context, null);
    }

    public RocketBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        // Seeded from the thread's CPU time, so streak layouts differ between runs.
        random = new Random(SystemClock.currentThreadTimeMillis());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        paint.setStrokeWidth(3);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.RocketBackgroundView);
        try {
            // Attribute index 0, default 10; the line color comes from a fixed color resource
            // whatever attributes are set.
            particleCount = styledAttributes.getInt(0, 10);
            lineColor = ResourceUtils.getColor2(R.color.bg);
        } finally {
            styledAttributes.recycle();
        }
    }

    public void startAnimation() {
        // The animator is built once, so its 0 to viewHeight range is fixed by the height known at
        // the first call; later calls only regenerate both groups and restart it.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, viewHeight);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollOffset = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // The group drawn at scrollOffset has just moved a full height down and out of
                    // view, so it is regenerated before the flip moves it to the upper band.
                    if (isSwapped) {
                        generateLines(denseLines);
                    } else {
                        generateLines(sparseLines);
                    }
                    isSwapped = !isSwapped;
                }
            });
        }
        generateLines(sparseLines);
        generateLines(denseLines);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnimatorUtils.cancel(animator);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        halfHeight = MeasureSpec.getSize(heightMeasureSpec) / 2;
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 线条生成前不绘制
        if (sparseLines[0] == null)
            return;
        // 两组线条上下错开绘制，形成循环滚动
        if (!isSwapped) {
            canvas.save();
            canvas.translate(0, scrollOffset);
            drawLines(canvas, sparseLines);
            canvas.restore();
            // After restore the canvas is back at its origin, so this places the second group one
            // view height above the first: off screen at offset 0, filling the view at offset
            // viewHeight.
            canvas.translate(0, scrollOffset - viewHeight);
            drawLines(canvas, denseLines);
        } else {
            canvas.save();
            canvas.translate(0, scrollOffset);
            drawLines(canvas, denseLines);
            canvas.restore();
            canvas.translate(0, scrollOffset - viewHeight);
            drawLines(canvas, sparseLines);
        }
    }

    private void drawLines(Canvas canvas, Streak[] streaks) {
        for (int i = 0; i < streaks.length; i++) {
            Streak ptc = streaks[i];
            canvas.drawLine(ptc.x, ptc.y, ptc.x, ptc.y + ptc.length, paint);
        }
    }

    final void generateLines(Streak[] addLines) {
        for (int i = 0; i < addLines.length; i++) {
            float pX = random.nextFloat() * viewWidth;
            // Length runs from 100 up to half the height, and y keeps the whole streak inside the
            // view: with height 1000, length lies in [100, 500) and a 300 px streak gets y in [0,
            // 700).
            float pWidth = random.nextFloat() * (halfHeight - 100) + 100;
            float pY = random.nextFloat() * (viewHeight - pWidth);
            Streak p = new Streak(pX, pY, pWidth);
            addLines[i] = p;
        }
    }
}
