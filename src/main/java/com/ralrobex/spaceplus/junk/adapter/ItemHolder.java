/*
 * View cache for a CacheFileAdapter row, filled once in getView and kept as the view's tag.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemHolder {
    final CacheFileAdapter adapter;

    public ItemHolder(CacheFileAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    TextView nameText;
    TextView sizeText;
    TextView extraText;
    TextView countText;
    RelativeLayout clickArea;

}
