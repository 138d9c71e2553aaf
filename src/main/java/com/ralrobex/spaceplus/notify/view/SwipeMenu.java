package com.ralrobex.spaceplus.notify.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items that a swipe uncovers behind one row.
 */
public class SwipeMenu {

	private final Context context;
	/**
	 * The order of adding is the order on screen and the index given to OnMenuItemClickListener.
	 */
	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
