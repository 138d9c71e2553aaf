package com.ralrobex.spaceplus.setting.history.view.expandable.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a row inside a group.
 */
public class ChildItemHolder extends RecyclerView.ViewHolder {

    /**
     * Adds nothing to ViewHolder; it gives child rows their own type for the adapter's C.
     */
    public ChildItemHolder(View itemView) {
        super(itemView);
    }
}
