/*
 * Receives LabelGroupView taps on the current label and selection changes.
 */
package com.ralrobex.spaceplus.appmgr.view;

public interface OnLabelSelectListener {
    void onLabelClick(int index);
    void onLabelChanged(int index, int old);
}
