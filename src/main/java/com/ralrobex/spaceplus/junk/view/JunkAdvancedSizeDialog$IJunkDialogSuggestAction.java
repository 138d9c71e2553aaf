/*
 * Callback for taps on the dialog's suggestion text.
 */
package com.ralrobex.spaceplus.junk.view;

public interface JunkAdvancedSizeDialog$IJunkDialogSuggestAction {
		void onSuggestClick();
	}
