/*
 * Runnable that starts every ChangeInfo in one queued batch through animateChangeImpl, in list
 * order.
 */
package com.ralrobex.spaceplus.boost.view;

import java.util.ArrayList;
import java.util.Iterator;

class BaseItemAnimator$2 implements Runnable {

    final BaseItemAnimator animator;
    final ArrayList changes;

    BaseItemAnimator$2(BaseItemAnimator animator, ArrayList changes) {
        this.animator = animator;
        this.changes = changes;
    }

    public void run() {
        Iterator iterator = changes.iterator();

        while (iterator.hasNext()) {
            ChangeInfo info = (ChangeInfo) iterator.next();
            this.animator.animateChangeImpl(info);
        }

        // Draining the batch and then dropping it from changesList leaves no pending change behind
        // for it.
        changes.clear();
        this.animator.changesList.remove(changes);
    }
}
