/*
 * Holds the views of one residual row: icon, name, size, check box and a separate click area. A
 * tap on the row goes to a ResidualItemClickListener set once here. The check area's listener is
 * attached by the adapter at each bind.
 */
package com.ralrobex.spaceplus.junk;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.util.ResourceUtils;

class ResidualItemHolder  extends RecyclerView.ViewHolder {
	final ResidualAdapter adapter;
	ImageView icon;
	TextView name;
	TextView size;
    CheckBox checkBox;
    View clickArea;

    public ResidualItemHolder(ResidualAdapter adapter, View view) {
    	super(view);
    	this.adapter = adapter;
    	icon = (ImageView) view.findViewById(R.id.pz);
        name = (TextView) view.findViewById(R.id.q0);
        size = (TextView) view.findViewById(R.id.q1);
        checkBox = (CheckBox) view.findViewById(R.id.q4);
        clickArea = view.findViewById(R.id.q3);
        view.setOnClickListener(new ResidualItemClickListener(this, adapter));
    }

    public void updateNameColor(JunkChildItem item) {
        // Picks one of two colour resources by isChildChecked, so the colour is correct only if
        // this is called after each toggle.
        int color = ResourceUtils.getColor2(item.isChildChecked ? R.color.gz : R.color.gy);
        name.setTextColor(color);
	}

}
