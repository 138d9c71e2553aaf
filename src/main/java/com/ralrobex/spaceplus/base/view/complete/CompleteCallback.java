/*
 * Tells the host when CompleteFragment's header animation has ended.
 */
package com.ralrobex.spaceplus.base.view.complete;

public interface CompleteCallback {
    void onAnimationsFinished();
}
