/*
 * Callback given to PopupView.setOnDismissListener, run when a popup is dismissed.
 */
package com.ralsadex.applock.module.view;

public interface PopupDismissListener {
    void onDismiss();
}
