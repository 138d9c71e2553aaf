/*
 * Positive-button listener for the uninstall follow-up dialog; it holds the data model, and its
 * click handler takes no action.
 */
package com.ralrobex.spaceplus.junk;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final UninstallDataModel model;
	ConfirmClickListener(UninstallDataModel helper) {
		model = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
