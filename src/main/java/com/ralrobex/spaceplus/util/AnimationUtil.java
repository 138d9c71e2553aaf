package com.ralrobex.spaceplus.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * List row exit animations. The listener, which may be null, hears the end before the row gets
 * its size and position back, so it can drop the row's data first.
 */
public class AnimationUtil {

    /**
     * Shrinks the row's height to 0.
     */
    public static void startRemoveAnimation(View view, Animation.AnimationListener listener, long duration) {
        if (view == null) {
            return;
        }
        // The start height is the measured height read now, so a view not yet measured collapses
        // from 0.
        Animation animation = new CollapseAnimation(view);
        animation.setDuration(duration);
        // The saved value is the layout params height, such as WRAP_CONTENT, not measured pixels,
        // so the row gets its sizing rule back.
        animation.setAnimationListener(new RestoreListener(view, listener, view.getLayoutParams().height));
        view.startAnimation(animation);
    }

    public static void animateSwipeRight(View view, Animation.AnimationListener listener, long duration) {
        swipe(view, listener, duration, 1.0f);
    }

    public static void animateSwipeLeft(View view, Animation.AnimationListener listener, long duration) {
        swipe(view, listener, duration, -1.0f);
    }

    private static void swipe(View view, Animation.AnimationListener listener, long duration, float toXDelta) {
        if (view == null) {
            return;
        }
        // Deltas are fractions of the view's own width: 1.0 moves it one full width right, -1.0
        // one width left; Y stays put.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        // The row starts slowly and leaves faster toward the end.
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new RestoreListener(view, listener, view.getLayoutParams().height));
        view.startAnimation(animation);
    }

    static class CollapseAnimation extends Animation {
        private final View view;
        private final int startHeight;

        CollapseAnimation(View view) {
            this.view = view;
            this.startHeight = view.getMeasuredHeight();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Example: startHeight 120 at time 0.25 gives 90 px. At or past 1 the height is pinned
            // to 0, so an overshooting interpolator cannot make it negative.
            params.height = interpolatedTime >= 1f ? 0 : (int) (startHeight * (1f - interpolatedTime));
            // Needed every frame, since changing the params alone does not lay the row out again.
            view.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Passes the events on, then gives the view back its height so a recycled row shows again.
     */
    static class RestoreListener implements Animation.AnimationListener {
        private final View view;
        private final Animation.AnimationListener listener;
        private final int height;

        RestoreListener(View view, Animation.AnimationListener listener, int height) {
            this.view = view;
            this.listener = listener;
            this.height = height;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (listener != null) {
                listener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (listener != null) {
                listener.onAnimationEnd(animation);
            }
            view.clearAnimation();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            if (listener != null) {
                listener.onAnimationRepeat(animation);
            }
        }
    }
}
