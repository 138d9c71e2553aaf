/*
 * Caches the label, click container and icon of one grid cell; stored as the view's tag so
 * recycled views skip the lookups.
 */
package com.ralrobex.spaceplus.setting.notifybar;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

 class ItemViewHolder {
    TextView label;
    FrameLayout container;
    ImageView icon;
    final QuickNotifyAdapter adapter;

    public ItemViewHolder(QuickNotifyAdapter quickNotifyAdapter) {
        this.adapter = quickNotifyAdapter;
    }
}
