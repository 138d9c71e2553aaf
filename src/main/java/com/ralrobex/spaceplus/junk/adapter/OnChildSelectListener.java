/*
 * Receives a junk child's selection, and its state changes with size and flags.
 */
package com.ralrobex.spaceplus.junk.adapter;

import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;

public interface OnChildSelectListener {

	public void onChildSelected(JunkChild child);

	public void onChildStateChanged(boolean isselected, long size, JunkChild child, boolean enable, boolean isselectAll);

}
