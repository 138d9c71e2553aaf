/*
 * Receives the confirm or cancel choice from the dialog opened by BigFilesCheckClickListener. On
 * ok it performs the deferred check through the parent's adapter, holder and item, recolours the
 * name, adjusts the activity's checked count and reports. On cancle it only reports a page event.
 */
package com.ralrobex.spaceplus.junk;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.view.JunkDialog.IJunkDialogAction;

class BigFilesDialogActionListener implements IJunkDialogAction{
	final BigFilesCheckClickListener parent;
	
	BigFilesDialogActionListener (BigFilesCheckClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void ok() {
		parent.adapter.toggleItem(parent.item);
        parent.holder.checkBox.toggle();
        parent.holder.updateNameColor(parent.item);
        // The delta follows the box's state after the toggle: +1 if it is now checked, -1 if not.
        parent.adapter.activity.adjustCheckedCount(parent.holder.checkBox.isChecked()?1:-1);
        
        PageEvent event = new PageEvent(JunkAdvancedBigFilesActivity.getPageId(), "2021", "1", "2");
        DataReporter.getInstance().report(event);
        
        DeepCleanEventBuilder.createDeepCleanMoreEvent()
        	.setAction("2")
        	.setJunkChildType(parent.item)
        	.sendEvent();
	}

	@Override
	public void cancle() {
		PageEvent event = new PageEvent(JunkAdvancedBigFilesActivity.getPageId(), "2021", "2", "2");
        DataReporter.getInstance().report(event);
	}
	
}
