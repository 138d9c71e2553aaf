package com.ralrobex.spaceplus.junk;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.view.StickyObservableExpandListView;

/**
 * Binds the pinned group header so that it checks and expands the group at the top of the list.
 */
class JunkItemHolder {
	final JunkActivity activity;
	View itemView;
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	CheckBox checkBox;
	ImageView arrowView;

	public JunkItemHolder(JunkActivity junkActivity){
		this.activity = junkActivity;
		this.itemView = activity.findViewById(R.id.gc);
		// Without the header view no listeners are attached and every field stays null.
		if(this.itemView != null){
			titleView = (TextView) this.itemView.findViewById(R.id.r2);
			subtitleView = (TextView) this.itemView.findViewById(R.id.r4);
			iconView = (ImageView) this.itemView.findViewById(R.id.r3);
			checkBox = (CheckBox) this.itemView.findViewById(R.id.t_);
			arrowView = (ImageView) this.itemView.findViewById(R.id.t6);
			checkBox.setFocusableInTouchMode(true);
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					activity.groupCheckHandler.toggleCheck(activity.stickyGroup);
				}
			});
			this.itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
                    int position= activity.expandListView.getFirstVisiblePosition();
                    // The first visible flat position is mapped to its group, so a click acts on
                    // the group currently pinned at the top.
                    long pos = activity.expandListView.getExpandableListPosition(position);
                    int groupPos = StickyObservableExpandListView.getPackedPositionGroup(pos);
                    // -1 means no group is there, so the click is ignored.
                    if(groupPos == -1) {
                        return;
                    }
                    if (activity.expandListView.isGroupExpanded(groupPos)) {
                        activity.expandListView.collapseGroup(groupPos);
                    } else {
                        activity.expandListView.expandGroup(groupPos);
                    }


				}
			});

		}
	}
}
