/*
 * Wraps the plain View used for spacer rows; MainListAdapter sets its height on bind.
 */
package com.ralrobex.spaceplus.main.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

class SpacerViewHolder extends ViewHolder {
    public SpacerViewHolder(View itemView) {
        super(itemView);
    }
}
