package com.ralrobex.spaceplus.appmgr.appmanager;

/**
 * Called when the awaited condition is met before the timeout.
 */
public interface WaitCallback {
    public void onComplete();
}
