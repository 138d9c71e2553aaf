/*
 * Plain holder for the list's header row; it binds no data.
 */
package com.ralrobex.spaceplus.notify.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
