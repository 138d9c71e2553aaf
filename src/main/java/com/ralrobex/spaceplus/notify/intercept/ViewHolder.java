/*
 * Caches one list row's child views so that NotifyListAdapter looks them up only once per inflated
 * row.
 */
package com.ralrobex.spaceplus.notify.intercept;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final NotifyListAdapter adapter;

	public ViewHolder(NotifyListAdapter adapter) {
		this.adapter = adapter;
	}
	ImageView iconView;
	TextView timeView;
	TextView appNameView;
	TextView summaryView;
	View dividerView;
}
