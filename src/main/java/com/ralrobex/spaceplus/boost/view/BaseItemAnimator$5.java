package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ca;
import android.support.v4.view.ec;
import android.support.v4.view.ep;
import android.view.View;

class BaseItemAnimator$5 extends AnimatorListenerBase {

    final BaseItemAnimator animator;
    final ChangeInfo change;
    final ec listener;

    BaseItemAnimator$5(BaseItemAnimator animator, ChangeInfo change, ec listener) {
        this.animator = animator;
        this.change = change;
        this.listener = listener;
    }

    /**
     * The old holder of a change is flagged true here and in the end callback.
     */
    public void onAnimationStart(View view) {
        this.animator.b(this.change.oldHolder, true);
    }

    /**
     * Resets the view passed to this callback and finishes the old holder with true. Removal from
     * changeAnimations precedes dispatchIfIdle.
     */
    public void onAnimationEnd(View view) {
        listener.a((ep) null);
        ca.c(view, 1.0F);
        ca.a(view, 0.0F);
        ca.b(view, 0.0F);
        animator.a(change.oldHolder, true);
        animator.changeAnimations.remove(change.oldHolder);
        animator.dispatchIfIdle();
    }
}
