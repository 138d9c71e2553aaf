/*
 * Listener for one ViewHolder's move animation. Start reports dispatchMoveStarting, and cancel
 * zeroes only the translations that were animated. End detaches the listener, reports the finish
 * and removes the holder from mMoveAnimations, then calls dispatchIfIdle so the animator can see
 * whether anything is still running.
 */
package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

class BaseItemAnimator$4 extends AnimatorListenerBase {

    final BaseItemAnimator animator;
    final ViewHolder holder;
    final int deltaX;
    final int deltaY;
    /**
     * Despite its name this is the ViewPropertyAnimatorCompat being observed; it is kept so the
     * end callback can clear its listener.
     */
    final ViewPropertyAnimatorCompat listener;

    BaseItemAnimator$4(BaseItemAnimator animator, ViewHolder holder, int deltaX, int deltaY, ViewPropertyAnimatorCompat listener) {
        this.animator = animator;
        this.holder = holder;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.listener = listener;
    }

    public void onAnimationStart(View view) {
        this.animator.dispatchMoveStarting(this.holder);
    }

    /**
     * On cancel, the X offset is reset to 0 only when deltaX is nonzero, and the Y offset only when deltaY is
     * nonzero.
     */
    public void onAnimationCancel(View view) {
        if (deltaX != 0) {
            ViewCompat.setTranslationX(view, 0.0F);
        }

        if (deltaY != 0) {
            ViewCompat.setTranslationY(view, 0.0F);
        }

    }

    public void onAnimationEnd(View view) {
        listener.setListener((ViewPropertyAnimatorListener) null);
        animator.dispatchMoveFinished(holder);
        animator.mMoveAnimations.remove(holder);
        // The holder is removed from mMoveAnimations first, so the idle check no longer counts
        // this move.
        animator.dispatchIfIdle();
    }
}
