/*
 * Holds one row's icon, name and size views, found by id once when the row is inflated so that
 * binding does not search the view tree again.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class AppViewHolder extends RecyclerView.ViewHolder {

	public ImageView icon;

	public TextView nameView;

	public TextView sizeView;

	final UninstallConfirmDialog dialog;

	public AppViewHolder(UninstallConfirmDialog dialog, View itemView) {
		super(itemView);
		this.dialog = dialog;
		icon = (ImageView) itemView.findViewById(R.id.cr);
		nameView = (TextView) itemView.findViewById(R.id.rb);
		sizeView = (TextView) itemView.findViewById(R.id.py);
	}

}
