/*
 * Caches one whitelist child row's icon, name and summary views so a bind can skip the view
 * lookups.
 */
package com.ralrobex.spaceplus.setting.whitelist;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
	final WhiteListActivity activity;
	ImageView icon;
	TextView name;
	TextView summary;

	ChildViewHolder(WhiteListActivity activity) {
		this.activity = activity;
	}
}
