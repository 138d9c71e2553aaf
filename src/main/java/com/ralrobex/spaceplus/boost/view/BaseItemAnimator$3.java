package com.ralrobex.spaceplus.boost.view;

import android.support.v7.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

class BaseItemAnimator$3 implements Runnable {
    final BaseItemAnimator animator;
    final ArrayList removals;

    BaseItemAnimator$3(BaseItemAnimator animator, ArrayList removals) {
        this.animator = animator;
        this.removals = removals;
    }

    /**
     * Entries are cast to ViewHolder and started with animateAddImpl. The emptied batch is then removed
     * from additionsList.
     */
    public void run() {
        Iterator iterator = removals.iterator();

        while (iterator.hasNext()) {
            ViewHolder holder = (ViewHolder) iterator.next();
            this.animator.animateAddImpl(holder);
        }

        removals.clear();
        this.animator.additionsList.remove(removals);
    }
}
