package com.ralrobex.spaceplus.notify.view;

/**
 * A tap on item index of the swipe menu of the row at position.
 */
public interface OnMenuItemClickListener {
	/**
	 * index counts items in the order added. Called while the row is still open.
	 */
	void onMenuItemClick(int position, SwipeMenu menu, int index);
}
