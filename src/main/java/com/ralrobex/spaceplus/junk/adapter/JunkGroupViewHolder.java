/*
 * Caches the views of one expandable junk group row: a header with icon, title, count, size and
 * checkbox, plus the arrow, the divider and the ExpandChildListLayout that holds the group's
 * children. It is a plain object, not a RecyclerView holder; the constructor needs a row inflated
 * from a layout with these ids, and owner links back to the adapter.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.view.ExpandChildListLayout;

public class JunkGroupViewHolder {

	ImageView iconView;
	TextView titleText;
	TextView sizeText;
	TextView countText;
	CheckBox checkBox;
	RelativeLayout headerLayout;
	ExpandChildListLayout childList;
	ImageView arrowIcon;
	View divider;
	final JunkExpandableAdapter owner;

	public JunkGroupViewHolder(final JunkExpandableAdapter adapter, View row) {
		this.owner = adapter;

		iconView = (ImageView) row.findViewById(R.id.qx);
		titleText = (TextView) row.findViewById(R.id.qy);
		countText = (TextView) row.findViewById(R.id.qz);
		sizeText = (TextView) row.findViewById(R.id.t5);
		checkBox = (CheckBox) row.findViewById(R.id.r0);
		headerLayout = (RelativeLayout) row.findViewById(R.id.qw);
		childList = (ExpandChildListLayout) row.findViewById(R.id.t7);
		arrowIcon = (ImageView) row.findViewById(R.id.t6);
		divider = row.findViewById(R.id.t8);
	}

	public ImageView getIcon(){
        return iconView;
    }
}
