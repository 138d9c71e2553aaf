/*
 * Runnable that ObservableRecyclerView posts to deliver a copied event, already shifted into the
 * parent's coordinates and rewritten as ACTION_DOWN, to that parent's dispatchTouchEvent after the
 * current dispatch returns.
 */
package com.ralrobex.spaceplus.boost.view;

import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 把触摸事件转交给父布局
 */
class ObservableRecyclerView$1 implements Runnable {

    final ObservableRecyclerView view;
    final ViewGroup parent;
    final MotionEvent event;

    ObservableRecyclerView$1(final ObservableRecyclerView view, ViewGroup parent, MotionEvent event) {
        this.view = view;
        this.parent = parent;
        this.event = event;
    }

    public void run() {
        this.parent.dispatchTouchEvent(this.event);
    }
}
