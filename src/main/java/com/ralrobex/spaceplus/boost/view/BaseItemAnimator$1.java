/*
 * Runnable that replays one queued batch of moves: each GradientInfo entry's holder and from/to
 * coordinates go to the animator's animateMoveImpl, in list order.
 */
package com.ralrobex.spaceplus.boost.view;

import java.util.ArrayList;
import java.util.Iterator;

class BaseItemAnimator$1 implements Runnable {
    final BaseItemAnimator animator;
    final ArrayList moves;

    BaseItemAnimator$1(BaseItemAnimator animator, ArrayList moves) {
        this.animator = animator;
        this.moves = moves;
    }

    public void run() {
        Iterator iterator = moves.iterator();

        while (iterator.hasNext()) {
            GradientInfo info = (GradientInfo) iterator.next();
            this.animator.animateMoveImpl(info.holder, info.fromX, info.fromY, info.toX, info.toY);
        }

        // The batch is emptied and then detached from movesList, so it is not replayed.
        moves.clear();
        this.animator.movesList.remove(moves);
    }
}
