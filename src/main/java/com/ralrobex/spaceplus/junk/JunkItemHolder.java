/*
 * Wires the pinned group header (R.id.gc) of JunkActivity. It caches the header's child views. The
 * checkbox toggles the check state of the group at activity.pinnedPosition. A click on the header
 * expands or collapses the group that holds the first visible list row. If the header view is
 * absent, nothing is wired and every view field stays null.
 */
package com.ralrobex.spaceplus.junk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.view.StickyObservableExpandListView;

class JunkItemHolder {
	final JunkActivity activity;
	View headerView;
	ImageView arrowImage;
	TextView titleText;
	TextView sizeText;
	CheckBox checkBox;
	ImageView actionView;

	public JunkItemHolder(JunkActivity junkActivity){
		this.activity = junkActivity;
		this.headerView = activity.findViewById(R.id.gc);
		if(this.headerView != null){
			titleText = (TextView) this.headerView.findViewById(R.id.r2);
			sizeText = (TextView) this.headerView.findViewById(R.id.r4);
			arrowImage = (ImageView) this.headerView.findViewById(R.id.r3);
			checkBox = (CheckBox) this.headerView.findViewById(R.id.t_);
			actionView = (ImageView) this.headerView.findViewById(R.id.t6);
			checkBox.setFocusableInTouchMode(true);
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// This depends on JunkActivity keeping pinnedPosition equal to the group the
					// header currently shows.
					activity.adapter.toggleGroupCheck(activity.pinnedPosition);
				}
			});
			this.headerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
                    int position= activity.listView.getFirstVisiblePosition();
                    // The flat first-visible index is converted to a packed expandable position to
                    // find its group. The result is -1 when that row belongs to no group, and then
                    // nothing happens.
                    long pos = activity.listView.getExpandableListPosition(position);
                    int groupPos = StickyObservableExpandListView.getPackedPositionGroup(pos);
                    if(groupPos == -1) {
                        return;
                    }
                    if (activity.listView.isGroupExpanded(groupPos)) {
                        activity.listView.collapseGroup(groupPos);
                    } else {
                        activity.listView.expandGroup(groupPos);
                    }


				}
			});

		}
	}
}
