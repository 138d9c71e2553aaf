package com.ralrobex.spaceplus.notify.view;

/**
 * The row at listViewPosition was swiped far enough to open its menu, to the right or the left.
 */
public interface OnMenuOpenListener {
	/**
	 * rightSwipe is true when the finger moved right and uncovered the menu on the left.
	 */
	void onMenuOpen(int listViewPosition, boolean rightSwipe);
}
