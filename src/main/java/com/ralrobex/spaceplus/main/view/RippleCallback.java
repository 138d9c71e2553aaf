/*
 * Callback that hands over the RippleView whose ripple was released.
 */
package com.ralrobex.spaceplus.main.view;

public interface RippleCallback {
    void onRippleReleased(RippleView rippleView);
}
