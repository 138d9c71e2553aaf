package com.ralrobex.spaceplus.notify.view;

/**
 * Fills the swipe menu of each row.
 */
public interface SwipeMenuCreator {
	/**
	 * Called once for each newly built row, so every row gets its own SwipeMenu and items.
	 */
	void create(SwipeMenu menu);
}
