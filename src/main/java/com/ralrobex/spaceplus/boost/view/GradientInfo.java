package com.ralrobex.spaceplus.boost.view;

import android.support.v7.widget.RecyclerView.ViewHolder;

/**
 * A pending move of an item: its holder and where it moves from and to.
 */
class GradientInfo {
    ViewHolder holder;
    int fromX;
    int fromY;
    int toX;
    int toY;

    /**
     * The values are stored as given; the move runs from (fromX, fromY) to (toX, toY).
     */
    GradientInfo(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        this.holder = holder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }
}
