/*
 * When the floating follow-up dialog is dismissed, this listener calls dismissDialog, which also
 * clears UninstallRemainController.instance.
 */
package com.ralrobex.spaceplus.junk;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener{

	final UninstallDataModel model;
	DismissListener(UninstallDataModel helper) {
		model = helper;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		model.dismissDialog(dialog);
		}
}
