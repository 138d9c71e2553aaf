/*
 * A LinearLayout that fills only a top strip, of height currentShowingHeight, with
 * drawingBackgroundColor, and animates that height toward a fraction of its own height. startAnim
 * builds a ValueAnimator whose updates call setShowingHeightNow, which repaints. While that
 * animator runs, touches are kept from the children.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

/**
 * 裁剪绘制的动画实现
 */
public class ClipAnimationLayout extends LinearLayout {

    private Interpolator interpolator = new LinearInterpolator();

    private int drawingBackgroundColor = Color.WHITE;

    private int currentShowingHeight = 0;

    public ClipAnimationLayout(Context context) {
        this(context, null);
    }

    public ClipAnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default, so this flag is needed for the clipped fill to be
        // painted.
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        // 使用软件层绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 开始绘制动画
     */
    public void startAnim(final float toPercentOfHeight, final int duration, final Runnable
            onEnd) {
        // Cancelling also fires onAnimationEnd on the old animator, so a previous onEnd callback
        // still runs.
        cancelAnim();
        // getHeight is read when the posted task runs, not at call time, so a layout pending in
        // the queue can settle first.
        post(new Runnable() {
            @Override
            public void run() {
                mAnimator = makeAnimator(toPercentOfHeight, duration, onEnd);
                mAnimator.start();
            }
        });
    }

    public void setShowingHeightNow(int currentShowingHeight) {
        this.currentShowingHeight = currentShowingHeight;
        invalidate();
    }

    public int getCurrentShowingHeight() {
        return currentShowingHeight;
    }

    public void setDrawingBackgroundColor(int drawingBackgroundColor) {
        this.drawingBackgroundColor = drawingBackgroundColor;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    ValueAnimator mAnimator;

    final ValueAnimator makeAnimator(float toPercentOfHeight, int duration, final Runnable
            onEnd) {
        // Starts from the current strip height so a new run continues from where the last stopped,
        // e.g. height 400, current 0, percent 0.5 animates 0 to 200.
        ValueAnimator animator = ValueAnimator.ofFloat(currentShowingHeight, getHeight() *
                toPercentOfHeight).setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float animatedValue = (Float) valueAnimator.getAnimatedValue();
                // intValue truncates, so 199.7 becomes 199.
                setShowingHeightNow(animatedValue.intValue());
            }
        });
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });

        }
        return animator;
    }

    private void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With height 0 the clip is empty and drawColor paints nothing.
        canvas.clipRect(0, 0, getWidth(), currentShowingHeight);
        canvas.drawColor(drawingBackgroundColor);
        super.onDraw(canvas);
    }

    /**
     * 动画进行中子View不可点击
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the whole gesture to this layout's own onTouchEvent, so children
        // get no clicks mid-animation.
        if (mAnimator != null && mAnimator.isRunning()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
