/*
 * Receives the label and list position a user picks in the single-choice dialog.
 */
package com.ralrobex.spaceplus.setting.view;

import com.ralrobex.spaceplus.setting.notifysetting.model.NotifyLabel;

public interface OnItemSelectListener {
	/** 当item被选中时的回调 */
	public void onItemSelected(NotifyLabel item, int position);
}
