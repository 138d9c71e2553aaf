/*
 * Listener for the outgoing half of a change animation, tied to the ChangeInfo's oldHolder and
 * passing true to both dispatch calls where the new-holder listener passes false.
 */
package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class BaseItemAnimator$5 extends AnimatorListenerBase {

    final BaseItemAnimator animator;
    final ChangeInfo change;
    final ViewPropertyAnimatorCompat listener;

    BaseItemAnimator$5(BaseItemAnimator animator, ChangeInfo change, ViewPropertyAnimatorCompat listener) {
        this.animator = animator;
        this.change = change;
        this.listener = listener;
    }

    public void onAnimationStart(View view) {
        this.animator.dispatchChangeStarting(this.change.oldHolder, true);
    }

    public void onAnimationEnd(View view) {
        listener.setListener((ViewPropertyAnimatorListener) null);
        // Alpha and both translations are restored on the animated view before the finish is
        // reported, so the view is left untransformed for reuse.
        ViewCompat.setAlpha(view, 1.0F);
        ViewCompat.setTranslationX(view, 0.0F);
        ViewCompat.setTranslationY(view, 0.0F);
        animator.dispatchChangeFinished(change.oldHolder, true);
        animator.mChangeAnimations.remove(change.oldHolder);
        animator.dispatchIfIdle();
    }
}
