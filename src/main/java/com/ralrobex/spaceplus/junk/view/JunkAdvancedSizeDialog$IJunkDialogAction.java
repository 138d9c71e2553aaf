/*
 * Callbacks for the dialog's confirm and cancel buttons.
 */
package com.ralrobex.spaceplus.junk.view;

public interface JunkAdvancedSizeDialog$IJunkDialogAction {
		void ok();

		void cancle();
	}
