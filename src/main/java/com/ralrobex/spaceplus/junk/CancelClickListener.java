/*
 * Negative-button listener for the uninstall follow-up dialog; it keeps the data model, but its
 * click handler takes no action.
 */
package com.ralrobex.spaceplus.junk;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final UninstallDataModel model;
	CancelClickListener(UninstallDataModel helper) {
		model = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
