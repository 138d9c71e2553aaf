package com.ralrobex.spaceplus.boost.view;

import android.support.v7.widget.dk;
import android.view.View;

/**
 * Given to BaseItemAnimator2 holders on removal. On end it resets the view, calls h, drops the
 * holder from mRemoveAnimations and checks for idle. Cancel only resets the view.
 */
public class ItemAnimatorListener extends AnimatorListenerBase {
    final BaseItemAnimator owner;
    dk holder;
    public ItemAnimatorListener(BaseItemAnimator owner, dk holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(View view) {
        owner.k(holder);
    }

    @Override
    public void onAnimationCancel(View view) {
        ViewResetHelper.resetView(view);
    }

    @Override
    public void onAnimationEnd(View view) {
        ViewResetHelper.resetView(view);
        owner.h(holder);
        owner.mRemoveAnimations.remove(holder);
        owner.dispatchIfIdle();
    }
}
