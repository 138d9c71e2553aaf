/*
 * Called once when a SettingsWatcher stops polling.
 */
package com.ralrobex.spaceplus.boost.helper;

public interface WatchCallback {
     void onFinished();
}
