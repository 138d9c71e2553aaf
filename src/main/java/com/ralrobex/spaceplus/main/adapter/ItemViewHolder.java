/*
 * Holds the icon, label and red-dot views of a menu action row. They are looked up once in the
 * constructor, so MainListAdapter can reuse them on every bind.
 */
package com.ralrobex.spaceplus.main.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class ItemViewHolder extends ViewHolder {
    public ImageView iconView;
    public TextView labelView;
    public View dotView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.cr);
        labelView = (TextView) itemView.findViewById(R.id.rm);
        dotView = itemView.findViewById(R.id.ug);
    }
}
