/*
 * Handles a tap on a residual row's check area. A checked row is unchecked at once: the item flag
 * and box are toggled together, the name is recoloured, the activity's count is adjusted, and a
 * page event and a deep-clean event with action "3" are sent. An unchecked row instead opens a
 * JunkDialog and sends a page event; checking then happens only through
 * ResidualDialogActionListener on confirm.
 */
package com.ralrobex.spaceplus.junk;

import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.view.JunkDialog;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;

class ResidualCheckClickListener implements View.OnClickListener{
	final ResidualAdapter adapter;
	final ResidualItemHolder holder;
	final JunkChildItem item;
	
	ResidualCheckClickListener (ResidualAdapter adapter, ResidualItemHolder holder, JunkChildItem item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}
	
	 @Override
	    public void onClick(View v) {
	        if(holder.checkBox.isChecked()) {
	            adapter.toggleItem(item);
	            holder.checkBox.toggle();
	            holder.updateNameColor(item);
	            // The box is read after the toggle, and it was checked before, so this branch
	            // always passes -1.
	            adapter.activity.updateCheckedCount(holder.checkBox.isChecked()?1:-1);
	            PageEvent event = new PageEvent(JunkAdvancedResidualActivity.getPageId(), "2014", "2", "2");
	            DataReporter.getInstance().report(event);
	            DeepCleanEventBuilder.createDeepCleanMoreEvent()
	            	.setAction("3")
	            	.setJunkChildType(item)
	            	.sendEvent();
	        } else {
	            JunkDialog dialog = new JunkDialog(adapter.activity.context);
	            dialog.setSuggestStr(ResourceUtils.getString3(R.string.nz));
	            dialog.setOkStr(ResourceUtils.getString3(R.string.o3));
	            // The dialog action keeps a reference to this listener to reach the same adapter,
	            // holder and item later.
	            dialog.setmDialogAction(new ResidualDialogActionListener(this));
	            DialogUtils.show(dialog);
	            PageEvent event = new PageEvent(JunkAdvancedResidualActivity.getPageId(), "2014", "1", "2");
	            DataReporter.getInstance().report(event);
	        }
	    }
	
}
