/*
 * Lifecycle hooks forwarded by the service and the poll task to a monitor; onStart is invoked once
 * per check.
 */
package com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor;

import android.content.Context;

public interface LockMonitor {

    void onCreate(Context context);
    void onDestory();
    void onStart();
}
