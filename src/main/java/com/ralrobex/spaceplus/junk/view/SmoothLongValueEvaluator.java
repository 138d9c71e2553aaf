/*
 * Animates a long value upward toward the latest larger target and reports it to a callback,
 * skipping most frames. Each accepted setValue() cancels the running animator and starts a new one
 * from the last reported value, eased with accelerate-decelerate. stop() ends the sequence: the
 * final target is reported once, followed by onEnd(), either at once or when the running animation
 * finishes.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Registers itself as both the update and lifecycle listener on each animator it creates.
 */
public class SmoothLongValueEvaluator extends SmoothValueEvaluator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = SmoothLongValueEvaluator.class.getSimpleName();

    private static final long MIN_SET_VALUE_TIME = 1000;

    private ValueAnimator mAnimator;

    private long mValue;

    private volatile boolean mStoped = false;

    private long mCurrentFrame;

    /**
     * Only every fifth animation frame is passed on to the callback (frames 0, 5, 10 and so on).
     */
    private int mFrameGap = 5;

    private long mCurrentValue = 0;
    
    /**
     * Both the target and the current value start at maxValue, so setValue() animates only for
     * values above it.
     */
    public SmoothLongValueEvaluator(long dulation, SmoothValueCallback callback, long maxValue) {
        super(dulation, callback);
        mValue = maxValue;
        mCurrentValue = maxValue;
    }

    public void setValue(long value) {
        synchronized (SmoothLongValueEvaluator.class) {
            if (mStoped) {
                return;
            }
            // Targets that are equal or lower are dropped, so the value only climbs.
            if (value <= mValue) {
                return;
            }
        }
        mValue = value;
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofObject(new TypeEvaluator<Long>() {
            @Override
            public Long evaluate(float fraction, Long startValue, Long endValue) {
                // Linear interpolation on longs; the interpolator shapes the fraction. For
                // example, fraction 0.5 from 100 to 300 gives 200.
                return startValue + (long) ((endValue - startValue) * fraction);
            }
        }, mCurrentValue, mValue);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(this);
        mAnimator.addListener(this);
        mAnimator.start();
    }

    /**
     * With isAnimation, a running animator is ended at once; the stopped flag makes onAnimationEnd
     * report the target and onEnd(). Without isAnimation, a running animator finishes on its own
     * and reports then. If none is running, the target and onEnd() are reported directly.
     */
    public void stop(boolean isAnimation) {
        synchronized (SmoothLongValueEvaluator.class) {
            mStoped = true;
        }
        if (isAnimation) {
            if (mAnimator != null) {
                mAnimator.end();
            } else {
                if (mCallback != null) {
                    mCurrentValue = mValue;
                    mCallback.onNewValue(mCurrentValue);
                    mCallback.onEnd();
                }
            }
        } else {
            if (mAnimator == null || !mAnimator.isRunning()) {
                if (mCallback != null) {
                    mCurrentValue = mValue;
                    mCallback.onNewValue(mCurrentValue);
                    mCallback.onEnd();
                }
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The frame counter is never reset, so the reporting rhythm carries across retargets.
        if(mCurrentFrame++ % mFrameGap == 0) {
            mCurrentValue = (Long) animation.getAnimatedValue();
            if (mCallback != null) {
                mCallback.onNewValue(mCurrentValue);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancel caused by setValue() also ends up here, but mStoped is still false then, so
        // nothing is reported.
        if (mStoped) {
            if (mCallback != null) {
                mCurrentValue = mValue;
                mCallback.onNewValue(mCurrentValue);
                mCallback.onEnd();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
