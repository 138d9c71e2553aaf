/*
 * Holds the label view of a section title row, which MainListAdapter fills from MenuHeaderItem's
 * titleRes.
 */
package com.ralrobex.spaceplus.main.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class TitleViewHolder extends ViewHolder {
    public TextView titleView;
    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.rm);
    }
}
