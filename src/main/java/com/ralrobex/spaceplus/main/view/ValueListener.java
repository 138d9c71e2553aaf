/*
 * Callback that receives a new int value each time it changes.
 */
package com.ralrobex.spaceplus.main.view;

public interface ValueListener {
    void onValueChanged(int value);
}
