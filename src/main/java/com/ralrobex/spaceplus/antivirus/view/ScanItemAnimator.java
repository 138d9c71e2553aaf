package com.ralrobex.spaceplus.antivirus.view;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrobex.spaceplus.boost.view.BaseItemAnimator;
import com.ralrobex.spaceplus.boost.view.ItemAnimatorListener;

/**
 * 反病毒扫描动画驱动
 */
public class ScanItemAnimator extends BaseItemAnimator {

    ViewCallback callback;

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        // Items slide in from one root-view width to the left; the callback fires only when the
        // animation ends, not when it is cancelled.
        ViewCompat.r(holder.itemView).b((float) -holder.itemView.getRootView().getWidth()).a(f()).a(d).a(new ItemAnimatorListener(this,holder) {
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
        }).b(x(holder)).c();
    }

    /**
     * Remove and change animations do nothing here.
     */
    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected void animateChangeImpl(RecyclerView.ViewHolder holder) {

    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }
}
