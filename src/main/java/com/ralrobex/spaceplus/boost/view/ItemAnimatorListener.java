package com.ralrobex.spaceplus.boost.view;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

/**
 * Given to BaseItemAnimator2 holders on removal. On end it resets the view, calls dispatchRemoveFinished, drops the
 * holder from mRemoveAnimations and checks for idle. Cancel only resets the view.
 */
public class ItemAnimatorListener extends AnimatorListenerBase {
    final BaseItemAnimator owner;
    ViewHolder holder;
    public ItemAnimatorListener(BaseItemAnimator owner, ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(View view) {
        owner.dispatchRemoveStarting(holder);
    }

    @Override
    public void onAnimationCancel(View view) {
        ViewResetHelper.resetView(view);
    }

    @Override
    public void onAnimationEnd(View view) {
        ViewResetHelper.resetView(view);
        owner.dispatchRemoveFinished(holder);
        owner.mRemoveAnimations.remove(holder);
        owner.dispatchIfIdle();
    }
}
