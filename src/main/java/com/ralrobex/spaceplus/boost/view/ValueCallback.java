package com.ralrobex.spaceplus.boost.view;

import android.view.View;
import android.view.WindowManager;

/**
 * What a delayed OverlayController show carries to ShowHandler.
 */
class ValueCallback {
    /**
     * Held until ShowHandler runs, so the view and params must stay usable through the delay.
     */
    final View view;
    final WindowManager.LayoutParams params;
    final long timeout;
    final boolean showCloseButton;

    ValueCallback(View view, WindowManager.LayoutParams params, long timeout, boolean showCloseButton) {
        this.view = view;
        this.params = params;
        this.timeout = timeout;
        this.showCloseButton = showCloseButton;
    }
}
