/*
 * Callback run when the uninstall dialog's confirm button is clicked, after the dialog is
 * dismissed.
 */
package com.ralrobex.spaceplus.appmgr.view;

public interface UninstallConfirmListener {
	public void onConfirm();
}
