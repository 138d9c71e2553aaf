/*
 * Holds the views of one JunkExpandableAdapter2 child row, which it looks up once from the row
 * view when constructed, and recolors the name to match the child's checked flag.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class ChildHolder {
    final JunkExpandableAdapter2 adapter;
    ImageView icon;
    TextView nameText;
    TextView sizeText;
    CheckBox checkBox;
    /**
     * The adapter attaches the click listener to this row container, because it makes the checkbox
     * itself unclickable.
     */
    View rowView;

    public ChildHolder(final JunkExpandableAdapter2 adapter, View view) {
        this.adapter = adapter;
        icon = (ImageView) view.findViewById(R.id.qx);
        nameText = (TextView) view.findViewById(R.id.qy);
        sizeText = (TextView) view.findViewById(R.id.qz);
        checkBox = (CheckBox) view.findViewById(R.id.r0);
        rowView = view.findViewById(R.id.q3);
    }

    /**
     * The name uses color gz when the child is checked and gy when it is not.
     */
    public void updateColor(JunkChild child) {
        int colorR1 = ResourceUtils.getColor2(child.isChildChecked ? R.color.gz : R.color.gy);
        ResourceUtils.getColor2(!child.isChildChecked ? R.color.gy : R.color.gz);
        nameText.setTextColor(colorR1);
    }
}
