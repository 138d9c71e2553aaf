package com.ralrobex.spaceplus.setting.history.view.adapter.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The sticky-header side of a list adapter: rows with the same header id share one header.
 */
public interface HeaderAdapter {

    /**
     * Rows that share an id share one header; a negative id means no header is drawn for that row.
     */
    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    int getItemCount();
}
