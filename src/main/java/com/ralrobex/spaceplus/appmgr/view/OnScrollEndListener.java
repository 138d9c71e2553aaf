/*
 * Told by TabPageChangeListener whether the newly selected page is the last.
 */
package com.ralrobex.spaceplus.appmgr.view;

public interface OnScrollEndListener {
    void onScrollEnd(boolean scrollEnd);
}
