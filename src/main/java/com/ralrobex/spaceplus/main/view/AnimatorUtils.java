package com.ralrobex.spaceplus.main.view;

import android.animation.Animator;

/**
 * Helpers for the animators of the screens.
 */
public class AnimatorUtils {

    /**
     * Stops the animator and drops its listeners, so no end callback runs on a closed screen.
     */
    public static void cancel(Animator animator) {
        if (animator == null) {
            return;
        }
        // Listeners go first because cancel would call onAnimationCancel and onAnimationEnd on
        // them.
        animator.removeAllListeners();
        if (animator.isStarted() || animator.isRunning()) {
            animator.cancel();
        }
    }
}
