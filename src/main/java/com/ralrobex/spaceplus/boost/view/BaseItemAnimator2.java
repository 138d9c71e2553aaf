package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ep;
import android.support.v7.widget.dk;

/**
 * 可执行增删动画的列表项基类，子类实现 onAnimateAdd / onAnimateRemove
 */
public abstract class BaseItemAnimator2 extends dk {
    /**
     * Subclasses supply the add and remove animations. onAnimationsStarting and
     * onAnimationsFinished are empty hooks.
     */
    public abstract void onAnimateAdd(ep holder);

    public abstract void onAnimateRemove(ep holder);

    public void onAnimationsStarting() {

    }

    public void onAnimationsFinished() {

    }

    protected BaseItemAnimator2() {
        super(null);
    }
}
