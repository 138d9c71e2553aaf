package com.ralrobex.spaceplus.boost.view;

import android.support.v7.widget.dk;
import android.view.View;

/**
 * Given to BaseItemAnimator2 holders on add. On end it resets the view, calls j, drops the holder
 * from mAddAnimations and checks for idle. Cancel only resets the view.
 */
public class AddAnimatorListener extends AnimatorListenerBase {
    final BaseItemAnimator owner;
    dk holder;

    public AddAnimatorListener(BaseItemAnimator owner, dk holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(View view) {
        owner.m(holder);
    }

    @Override
    public void onAnimationCancel(View view) {
        ViewResetHelper.resetView(view);
    }

    @Override
    public void onAnimationEnd(View view) {
        ViewResetHelper.resetView(view);
        owner.j(holder);
        owner.mAddAnimations.remove(holder);
        owner.dispatchIfIdle();
    }
}
