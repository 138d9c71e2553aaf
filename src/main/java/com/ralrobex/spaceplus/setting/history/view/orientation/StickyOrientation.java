package com.ralrobex.spaceplus.setting.history.view.orientation;

import android.support.v7.widget.RecyclerView;

/**
 * Tells the scroll axis and direction of a RecyclerView's layout.
 */
public interface StickyOrientation {

    /**
     * Compared with LinearLayoutManager.VERTICAL to pick the push-out axis.
     */
    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
