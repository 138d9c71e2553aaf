package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ca;
import android.support.v4.view.ec;
import android.support.v4.view.ep;
import android.support.v7.widget.dk;
import android.view.View;

class BaseItemAnimator$4 extends AnimatorListenerBase {

    final BaseItemAnimator animator;
    final dk holder;
    final int deltaX;
    final int deltaY;
    final ec listener;

    BaseItemAnimator$4(BaseItemAnimator animator, dk holder, int deltaX, int deltaY, ec listener) {
        this.animator = animator;
        this.holder = holder;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.listener = listener;
    }

    public void onAnimationStart(View view) {
        this.animator.l(this.holder);
    }

    /**
     * On cancel, ca.a is called with 0 only when deltaX is nonzero, and ca.b only when deltaY is
     * nonzero.
     */
    public void onAnimationCancel(View view) {
        if (deltaX != 0) {
            ca.a(view, 0.0F);
        }

        if (deltaY != 0) {
            ca.b(view, 0.0F);
        }

    }

    /**
     * The holder leaves moveAnimations before dispatchIfIdle runs, so that call no longer finds it
     * there.
     */
    public void onAnimationEnd(View view) {
        listener.a((ep) null);
        animator.i(holder);
        animator.moveAnimations.remove(holder);
        animator.dispatchIfIdle();
    }
}
