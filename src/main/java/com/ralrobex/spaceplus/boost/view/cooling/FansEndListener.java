/*
 * Called when the fan view's exit animation ends.
 */
package com.ralrobex.spaceplus.boost.view.cooling;

public interface FansEndListener {

    void onFansEnd();
}
