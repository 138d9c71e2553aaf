package com.ralrobex.spaceplus.appmgr.view;

/**
 * Called after dismissal when cancel is tapped, before the cancel event is reported.
 */
public interface UninstallCancelListener {
	/**
	 * Takes no argument, so nothing tells which prompt was cancelled.
	 */
	public void onCancel();
}
