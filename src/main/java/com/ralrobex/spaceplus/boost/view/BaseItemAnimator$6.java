package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ca;
import android.support.v4.view.ec;
import android.support.v4.view.ep;
import android.view.View;

class BaseItemAnimator$6 extends AnimatorListenerBase {

    final BaseItemAnimator animator;
    final ChangeInfo change;
    final ec listener;
    final View itemView;

    BaseItemAnimator$6(BaseItemAnimator animator, ChangeInfo change, ec listener, View itemView) {
        this.animator = animator;
        this.change = change;
        this.listener = listener;
        this.itemView = itemView;
    }

    /**
     * The new-holder side of a change is flagged false, where the old side in BaseItemAnimator$5
     * uses true.
     */
    public void onAnimationStart(View view) {
        this.animator.b(this.change.newHolder, false);
    }

    /**
     * Resets the itemView captured at construction rather than the callback's view, then finishes
     * the new holder with false.
     */
    public void onAnimationEnd(View view) {
        listener.a((ep) null);
        ca.c(itemView, 1.0F);
        ca.a(itemView, 0.0F);
        ca.b(itemView, 0.0F);
        animator.a(change.newHolder, false);
        animator.changeAnimations.remove(change.newHolder);
        animator.dispatchIfIdle();
    }
}
