/*
 * Runs a batch of ViewPropertyAnimators one after another by staggering their start delays, and
 * tells a callback when each one ends and when the last-added one ends. Callers set the per-item
 * delay, add view and animator pairs, may read getTotalDuration, and then call start.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表依次执行的动画
 *
 */
public class ListViewAnimator {

    private List<View> mViews = new ArrayList<>();
    /**
     * The animator at index i is the i-th one added; start staggers each animator by that index.
     */
    List<ViewPropertyAnimator> mAnimators = new ArrayList<>();
    private int singleDelay;
    private long mDuration;
    /**
     * Sum of singleDelay over all adds; it is the offset used to estimate the end time.
     */
    private long mTotalDelayDuration = 0;
    BatchAnimationsCallback mCallback;

    public ListViewAnimator(BatchAnimationsCallback callback) {
        mCallback = callback;
    }

    /**
     * 设置每个item延迟
     *
     * @param singleDelay
     */
    public void setSingleDelay(int singleDelay) {
        this.singleDelay = singleDelay;
    }

    /**
     * 添加view及其动画
     *
     * @param view
     * @param animator
     */
    public void add(View view, ViewPropertyAnimator animator) {
        // add reads singleDelay at call time, so setSingleDelay must come first for the total to
        // include it.
        mViews.add(view);
        mAnimators.add(animator);
        animator.setStartDelay(singleDelay);
        mTotalDelayDuration += singleDelay;
        // With a 100 ms delay and 300 ms animators, three adds give a total delay of 300 and a
        // total duration of 600.
        mDuration = Math.max(mDuration, mTotalDelayDuration + animator.getDuration());
    }

    public long getTotalDuration() {
        return mDuration;
    }

    /**
     * 执行所有的动画
     */
    public void start() {
        // Start delays are set again here as singleDelay times the index, so the first animator
        // starts at once and the third after two delays. setListener replaces any earlier listener
        // on each animator.
        for (int i = 0; i < mAnimators.size(); i++) {
            final int position = i;
            mAnimators.get(i)
                    .setStartDelay(singleDelay * i)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (null != mCallback) {
                                mCallback.onSingleCompleted();

                                // onAllComplish fires when the animator at the last index ends,
                                // right after its own onSingleCompleted. With no callback, neither
                                // is called.
                                if (position == mAnimators.size() - 1) {
                                    mCallback.onAllComplish();
                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        }
    }

    public interface BatchAnimationsCallback {
        void onAllComplish();

        void onSingleCompleted();
    }

}
