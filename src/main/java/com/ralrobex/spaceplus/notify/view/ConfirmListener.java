package com.ralrobex.spaceplus.notify.view;

/**
 * The answer given in a ConfirmDialog.
 */
public interface ConfirmListener {
	/**
	 * Called after the dialog has closed through its OK button.
	 */
	void onConfirm();

	/**
	 * Called for the cancel button, back or a tap outside.
	 */
	void onCancel();
}
