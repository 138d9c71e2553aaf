/*
 * Handles a tap on a big-file row's check area. A checked row is unchecked at once: the item and
 * box are toggled, the name is recoloured, the activity's checked count is adjusted and events are
 * reported. An unchecked row instead opens a JunkDialog, and its BigFilesDialogActionListener does
 * the toggle only on confirm.
 */
package com.ralrobex.spaceplus.junk;

import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.view.JunkDialog;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;

class BigFilesCheckClickListener implements View.OnClickListener{
	final BigFilesAdapter adapter;
	final BigFilesItemHolder holder;
	final JunkChildItem item;
	
	BigFilesCheckClickListener (BigFilesAdapter adapter, BigFilesItemHolder holder, JunkChildItem item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}
	
	@Override
    public void onClick(View v) {
        // The box's current state picks the branch: a checked box is cleared immediately, while an
        // unchecked one needs confirmation.
        if(holder.checkBox.isChecked()) {
            adapter.toggleItem(item);
            // The item flag and the box are toggled together so they stay equal. The count delta
            // is read after the toggle, so in this branch it comes out as -1.
            holder.checkBox.toggle();
            holder.updateNameColor(item);
            adapter.activity.adjustCheckedCount(holder.checkBox.isChecked()?1:-1);
            
            adapter.activity.reportPage("2");
            
            DeepCleanEventBuilder.createDeepCleanMoreEvent()
            	.setAction("3")
            	.setJunkChildType(item)
            	.sendEvent();
        } else {
            JunkDialog dialog = new JunkDialog(adapter.activity.context);
            dialog.setSuggestStr(ResourceUtils.getString3(R.string.nz));
            dialog.setOkStr(ResourceUtils.getString3(R.string.o3));
            dialog.setmDialogAction(new BigFilesDialogActionListener(this));

            DialogUtils.show(dialog);
            
            adapter.activity.reportPage("1");
        }
    }
	
}
