/*
 * Holds the views of one big-file row and sends a tap on the whole row to a
 * BigFilesItemClickListener. The check area gets its own listener from the adapter on each bind.
 * It also recolours the name by checked state and fills the icon and description from a
 * JunkChildItem.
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

class BigFilesItemHolder  extends RecyclerView.ViewHolder {
	final BigFilesAdapter adapter;
	ImageView icon;
	TextView name;
	TextView size;
	TextView description;
    CheckBox checkBox;
    View clickArea;

    public BigFilesItemHolder(BigFilesAdapter adapter, View view) {
    	super(view);
    	this.adapter = adapter;
    	icon = (ImageView) view.findViewById(R.id.pz);
        name = (TextView) view.findViewById(R.id.q0);
        size = (TextView) view.findViewById(R.id.q1);
        description = (TextView) view.findViewById(R.id.q2);
        checkBox = (CheckBox) view.findViewById(R.id.q4);
        clickArea = view.findViewById(R.id.q3);
        
        // Set once here, because the listener needs only this holder and reads its position when
        // clicked.
        view.setOnClickListener(new BigFilesItemClickListener(this, adapter));
    }

    public void updateNameColor(JunkChildItem item) {
        // The colour follows the item's flag, so call this after each toggle to keep the text and
        // the box in step.
        int color = ResourceUtils.getColor2(item.isChildChecked ? R.color.gz : R.color.gy);
        name.setTextColor(color);
	}

    public  void bindItemInfo(JunkChildItem item) {
        if(item != null) {
            // An iconRes of 0 leaves whatever image the recycled view already shows.
            if(item.iconRes != 0) {
                icon.setImageResource(item.iconRes);
            }
            description.setText(item.description);
        }
    }
}
