/*
 * Shared base for value smoothers: holds the animation duration and the callback that receives
 * each new value and a final end notice.
 */
package com.ralrobex.spaceplus.junk.view;

public abstract class SmoothValueEvaluator {

    protected long mDuration;
    protected SmoothValueCallback mCallback;

    public interface SmoothValueCallback<T> {
        public void onNewValue(T value);

        public void onEnd();
    }

    public SmoothValueEvaluator(long duration, SmoothValueCallback callback) {
        mDuration = duration;
        mCallback = callback;
    }

    public void setOnStopListener() {

    }
}
