package com.ralrobex.spaceplus.setting.history.view.header;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Hands out the measured header view for a list position.
 */
public interface HeaderViewProvider {

    /**
     * Called on every draw with the position of the first visible row.
     */
    View getHeaderView(RecyclerView parent, int position);
}
