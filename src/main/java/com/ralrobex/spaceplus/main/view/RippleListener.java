/*
 * Callback that receives the RippleView whose ripple was triggered.
 */
package com.ralrobex.spaceplus.main.view;

public interface RippleListener {
    void onRippleTriggered(RippleView rippleView);
}
