package com.ralrobex.spaceplus.antivirus.view;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrobex.spaceplus.boost.view.AddAnimatorListener;
import com.ralrobex.spaceplus.boost.view.BaseItemAnimator;
import com.ralrobex.spaceplus.boost.view.ItemAnimatorListener;

/**
 * 反病毒扫描动画驱动
 */
public class ScanItemAnimator extends BaseItemAnimator {

    ViewCallback callback;

    @Override
    protected void animateRemoveDirect(final RecyclerView.ViewHolder holder) {
        // Removed items slide out one root-view width to the left; the callback fires only when the
        // animation ends, not when it is cancelled.
        ViewCompat.animate(holder.itemView).translationX((float) -holder.itemView.getRootView().getWidth()).setDuration(getRemoveDuration()).setInterpolator(mInterpolator).setListener(new ItemAnimatorListener(this,holder) {
            @Override
            public void onAnimationStart(View view) {
                super.onAnimationStart(view);
            }

            @Override
            public void onAnimationCancel(View view) {
                super.onAnimationCancel(view);
            }

            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                if(callback!=null){
                    callback.onAnimated(view);
                }
            }
        }).setStartDelay(computeSwapDelay(holder)).start();
    }

    /**
     * Added items show at once (the adapters animate their rows); change animations do nothing
     * here.
     */
    @Override
    protected void animateAddDirect(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).setDuration(0).setListener(new AddAnimatorListener(this, holder)).start();
    }

    protected void animateChangeImpl(RecyclerView.ViewHolder holder) {

    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }
}
