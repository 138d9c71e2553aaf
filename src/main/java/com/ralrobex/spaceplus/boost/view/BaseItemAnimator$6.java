/*
 * Listener for the incoming half of a change animation, tied to the ChangeInfo's newHolder and
 * passing false where the old-holder listener passes true. On end it detaches the listener,
 * restores the view, reports the finish, drops newHolder from mChangeAnimations and calls
 * dispatchIfIdle.
 */
package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class BaseItemAnimator$6 extends AnimatorListenerBase {

    final BaseItemAnimator animator;
    final ChangeInfo change;
    final ViewPropertyAnimatorCompat listener;
    final View itemView;

    BaseItemAnimator$6(BaseItemAnimator animator, ChangeInfo change, ViewPropertyAnimatorCompat listener, View itemView) {
        this.animator = animator;
        this.change = change;
        this.listener = listener;
        this.itemView = itemView;
    }

    public void onAnimationStart(View view) {
        this.animator.dispatchChangeStarting(this.change.newHolder, false);
    }

    public void onAnimationEnd(View view) {
        listener.setListener((ViewPropertyAnimatorListener) null);
        // The reset targets the captured itemView rather than the view argument of the callback.
        ViewCompat.setAlpha(itemView, 1.0F);
        ViewCompat.setTranslationX(itemView, 0.0F);
        ViewCompat.setTranslationY(itemView, 0.0F);
        animator.dispatchChangeFinished(change.newHolder, false);
        animator.mChangeAnimations.remove(change.newHolder);
        animator.dispatchIfIdle();
    }
}
