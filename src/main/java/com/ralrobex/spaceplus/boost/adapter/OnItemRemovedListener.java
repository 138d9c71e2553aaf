/*
 * Called by ClearItemAdapter when a row's slide-out animation ends and the item has been removed.
 */
package com.ralrobex.spaceplus.boost.adapter;

public interface OnItemRemovedListener {
    void onFinish();
}
