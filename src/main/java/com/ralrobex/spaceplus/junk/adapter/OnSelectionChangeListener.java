/*
 * BigFileAdapter calls this after each toggle; true means the selection grew.
 */
package com.ralrobex.spaceplus.junk.adapter;

public interface OnSelectionChangeListener {

    public void onSelectionChanged(boolean checked);
}
