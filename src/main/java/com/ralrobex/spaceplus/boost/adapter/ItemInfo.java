/*
 * Plain row data for ClearItemAdapter: the package, its label, and a selected flag that chooses
 * the row's text.
 */
package com.ralrobex.spaceplus.boost.adapter;

public class ItemInfo {
    public String packageName;
    public String label;
    public boolean selected = false;
}
