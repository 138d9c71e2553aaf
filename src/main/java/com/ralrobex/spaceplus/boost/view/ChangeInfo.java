package com.ralrobex.spaceplus.boost.view;

import android.support.v7.widget.RecyclerView.ViewHolder;

/**
 * A pending change of an item: the old and the new holder and where it moves from and to. Either
 * holder is nulled once its side has ended.
 */
class ChangeInfo {
    /**
     * Set to null rather than removed when its side ends, so check each holder before using it.
     */
    ViewHolder oldHolder;
    ViewHolder newHolder;
    int fromX;
    int fromY;
    int toX;
    int toY;

    ChangeInfo(ViewHolder oldHolder, ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }
}
