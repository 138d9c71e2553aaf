/*
 * Holds the views of the notification menu row: the same icon, label and dot as an action row,
 * plus a "new" badge and a count text. MainListAdapter chooses between these two extra views on
 * each bind.
 */
package com.ralrobex.spaceplus.main.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class NotifyItemViewHolder extends ViewHolder {
    public ImageView iconView;
    public TextView labelView;
    public View dotView;
    public View newBadgeView;
    public TextView countView;

    public NotifyItemViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.cr);
        labelView = (TextView) itemView.findViewById(R.id.rm);
        dotView = itemView.findViewById(R.id.ug);
        newBadgeView = itemView.findViewById(R.id.uh);
        countView = (TextView) itemView.findViewById(R.id.ui);
    }
}
