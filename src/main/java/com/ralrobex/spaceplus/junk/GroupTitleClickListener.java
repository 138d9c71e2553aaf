/*
 * Forwards a tap on a group header to the adapter's JunkItemActionListener with the holder's
 * current layout position. It does nothing while no listener is set.
 */
package com.ralrobex.spaceplus.junk;

import android.view.View;

class GroupTitleClickListener implements View.OnClickListener {
	final GroupTitleHolder holder;
	final GroupTitleAdapter adapter;
	
	GroupTitleClickListener(GroupTitleHolder holder, GroupTitleAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
    public void onClick(View src) {
        if(holder.adapter.listener != null) {
            holder.adapter.listener.onGroupClick(src, holder.getLayoutPosition());
        }
    }

}
