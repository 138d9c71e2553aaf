package com.ralrobex.spaceplus.notify.view;

/**
 * A touch begins on the list; dataHasChaned tells whether the list was refreshed since the last
 * touch.
 */
public interface OnViewTouchListener {
	/**
	 * Called on every ACTION_DOWN, before the list itself handles the touch.
	 */
	void onViewTouch(boolean dataHasChaned);
}
