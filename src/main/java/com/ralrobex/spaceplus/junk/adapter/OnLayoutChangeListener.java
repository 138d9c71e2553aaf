/*
 * Reports a group's layout change with its bottom edge and height.
 */
package com.ralrobex.spaceplus.junk.adapter;

public interface OnLayoutChangeListener {

	public void onLayoutChanged(boolean first, int group, int endbottom, int height);

}
