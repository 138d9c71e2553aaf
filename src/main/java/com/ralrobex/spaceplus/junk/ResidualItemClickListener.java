/*
 * Passes the tapped residual row's current layout position to the activity's onItemClick, then
 * sends a page event for the tap. The position is read at click time, so it matches the row's
 * current place in the list.
 */
package com.ralrobex.spaceplus.junk;

import android.view.View;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;

class ResidualItemClickListener implements View.OnClickListener {
	final ResidualItemHolder holder;
	final ResidualAdapter adapter;
	
	ResidualItemClickListener(ResidualItemHolder holder, ResidualAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
    public void onClick(View src) {
        holder.adapter.activity.onItemClick(holder.getLayoutPosition());
		PageEvent event = new PageEvent(JunkAdvancedResidualActivity.getPageId(), "2014", "4", "2");
		DataReporter.getInstance().report(event);
    }
}
