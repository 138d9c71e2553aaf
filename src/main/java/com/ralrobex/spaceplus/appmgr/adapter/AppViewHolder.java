/*
 * Holds the views of one app row, looked up once when the row is inflated, so onBindViewHolder in
 * AppListAdapter can fill them without searching the layout again.
 */
package com.ralrobex.spaceplus.appmgr.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

/**
 * App view holder
 */
class AppViewHolder extends RecyclerView.ViewHolder {

	/**
	 * root is the whole row view, and it takes the selection click listener.
	 */
	public View root;
	public TextView nameText;
	public TextView sizeText;
	public TextView sortText;
	public TextView lastUsedText;
	public ImageView iconView;
	public CheckBox checkBox;

	public AppViewHolder(View itemView) {
		super(itemView);
		root = itemView;
		nameText = (TextView) root.findViewById(R.id.j6);
		sizeText = (TextView) root.findViewById(R.id.qt);
		sortText = (TextView) root.findViewById(R.id.qu);
		lastUsedText = (TextView) root.findViewById(R.id.qv);
		iconView = (ImageView) root.findViewById(R.id.j5);
		checkBox = (CheckBox) root.findViewById(R.id.pv);
	}

}
