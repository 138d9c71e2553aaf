/*
 * Abstract ViewHolder for items that animate their own appearance and removal, each reporting
 * progress through the ViewPropertyAnimatorListener it is handed.
 */
package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

/**
 * 可执行增删动画的列表项基类，子类实现 onAnimateAdd / onAnimateRemove
 */
public abstract class BaseItemAnimator2 extends ViewHolder {
    public abstract void onAnimateAdd(ViewPropertyAnimatorListener holder);

    public abstract void onAnimateRemove(ViewPropertyAnimatorListener holder);

    /**
     * Both hooks are empty by default, so overriding them is optional.
     */
    public void onAnimationsStarting() {

    }

    public void onAnimationsFinished() {

    }

    protected BaseItemAnimator2(View itemView) {
        super(itemView);
    }
}
