/*
 * Receives a row's new checked state; JunkExpandableAdapter2 calls it after each toggle.
 */
package com.ralrobex.spaceplus.junk.adapter;

public interface CheckChangeListener {
    void onCheckChanged(boolean checked);
}
