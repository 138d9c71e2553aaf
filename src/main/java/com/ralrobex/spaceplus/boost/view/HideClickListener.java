/*
 * Click listener that hides the OverlayController it was given whenever the view it is set on is
 * clicked.
 */
package com.ralrobex.spaceplus.boost.view;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final OverlayController overlay;

    HideClickListener(OverlayController overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.hide();
    }
}
