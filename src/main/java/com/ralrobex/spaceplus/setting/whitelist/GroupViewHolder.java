/*
 * Caches one whitelist group header's container, icon, divider and name views, so rebinding a
 * header needs no further view lookups.
 */
package com.ralrobex.spaceplus.setting.whitelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupViewHolder {
    final WhiteListActivity activity;
    RelativeLayout container;
    ImageView icon;
    View divider;
    TextView name;

    GroupViewHolder(WhiteListActivity activity) {
        this.activity = activity;
    }
}
