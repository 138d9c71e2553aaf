/*
 * Caches the icon, arrow, name and size views of a JunkExpandableAdapter2 group row, found once
 * from the inflated view; getGroupView swaps the arrow image for the expanded or collapsed state.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class GroupHolder {
    final JunkExpandableAdapter2 adapter;

    public GroupHolder(JunkExpandableAdapter2 adapter, View view) {
        this.adapter = adapter;
        icon = (ImageView) view.findViewById(R.id.r1);
        arrow = (ImageView) view.findViewById(R.id.r3);
        nameText = (TextView) view.findViewById(R.id.r2);
        sizeText = (TextView) view.findViewById(R.id.r4);
    }

    ImageView icon;
    TextView nameText;
    TextView sizeText;
    ImageView arrow;
}
