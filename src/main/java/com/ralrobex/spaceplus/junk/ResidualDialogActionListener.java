/*
 * Carries out the confirm or cancel choice from the dialog opened by ResidualCheckClickListener.
 * ok performs the deferred check through the parent's adapter, holder and item, adjusts the
 * activity's count, and sends a page event and a deep-clean event with action "2". cancle only
 * sends a page event.
 */
package com.ralrobex.spaceplus.junk;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.view.JunkDialog.IJunkDialogAction;

class ResidualDialogActionListener implements IJunkDialogAction{
	final ResidualCheckClickListener parent;
	
	ResidualDialogActionListener(ResidualCheckClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void ok() {
		parent.adapter.toggleItem(parent.item);
        parent.holder.checkBox.toggle();
        parent.holder.updateNameColor(parent.item);
        // The count delta is taken after the toggle, so it is +1 when the box has become checked.
        parent.adapter.activity.updateCheckedCount(parent.holder.checkBox.isChecked()?1:-1);
        PageEvent event = new PageEvent(JunkAdvancedResidualActivity.getPageId(), "2016", "1", "2");
        DataReporter.getInstance().report(event);
        DeepCleanEventBuilder.createDeepCleanMoreEvent()
    	.setAction("2")
    	.setJunkChildType(parent.item)
    	.sendEvent();
	}

	@Override
	public void cancle() {
		PageEvent event = new PageEvent(JunkAdvancedResidualActivity.getPageId(), "2016", "2", "2");
        DataReporter.getInstance().report(event);
	}
	
}
