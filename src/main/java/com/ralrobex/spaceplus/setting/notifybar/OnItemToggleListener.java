/*
 * Callback through which the quick notification grid reports a tapped cell by position.
 */
package com.ralrobex.spaceplus.setting.notifybar;

public interface OnItemToggleListener {
    void onItemToggled(int position);
}
