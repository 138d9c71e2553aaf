package com.ralrobex.spaceplus.boost.view;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

/**
 * Given to BaseItemAnimator2 holders on add. On end it resets the view, calls dispatchAddFinished, drops the holder
 * from mAddAnimations and checks for idle. Cancel only resets the view.
 */
public class AddAnimatorListener extends AnimatorListenerBase {
    final BaseItemAnimator owner;
    ViewHolder holder;

    public AddAnimatorListener(BaseItemAnimator owner, ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(View view) {
        owner.dispatchAddStarting(holder);
    }

    @Override
    public void onAnimationCancel(View view) {
        ViewResetHelper.resetView(view);
    }

    @Override
    public void onAnimationEnd(View view) {
        ViewResetHelper.resetView(view);
        owner.dispatchAddFinished(holder);
        owner.mAddAnimations.remove(holder);
        owner.dispatchIfIdle();
    }
}
