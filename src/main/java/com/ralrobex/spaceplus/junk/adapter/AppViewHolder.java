/*
 * Holds the views of one app row, looked up once by id so binding does not search the view tree
 * again. rootView is the whole row and receives the click listener, and owner keeps the adapter
 * that created the holder.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class AppViewHolder extends ViewHolder {

    public TextView nameText;
    public TextView sizeText;
    public TextView descText;
    public ImageView iconView;
    public CheckBox checkBox;
    public TextView statusText;
    public View rootView;
    final AppUninstallAdapter owner;

    public AppViewHolder(final AppUninstallAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        rootView = itemView;
        nameText = (TextView) itemView.findViewById(R.id.j6);
        sizeText = (TextView) itemView.findViewById(R.id.px);
        descText = (TextView) itemView.findViewById(R.id.py);
        iconView = (ImageView) itemView.findViewById(R.id.j5);
        checkBox = (CheckBox) itemView.findViewById(R.id.pv);
        statusText = (TextView) itemView.findViewById(R.id.pw);
    }
}
