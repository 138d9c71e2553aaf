package com.ralrobex.spaceplus.util;

/**
 * Told when the user leaves the app for the home screen or the recent apps.
 */
public interface AppStateListener {
    /**
     * Called on the main thread once per Home or Recents press, without saying which.
     */
    void onStateChanged();
}
