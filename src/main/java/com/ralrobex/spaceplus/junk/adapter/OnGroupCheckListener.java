/*
 * Reports a group's position and whether it is now fully checked.
 */
package com.ralrobex.spaceplus.junk.adapter;

public interface OnGroupCheckListener {
    void onGroupChecked(boolean isAllChecked, int groupPosition);
}
