/*
 * Main-thread handler for the app list manager. A message with what 1 and obj false calls
 * notifyLoaded; loadApps sends obj false only for loads started with empty true.
 */
package com.ralsadex.applock.module.lock.applist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AppListHandler extends Handler {
    final AppListManager manager;

    public AppListHandler(AppListManager owner, Looper looper) {
        super(looper);
        this.manager = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //Notify loaded
            case 1: {
                if (msg.obj instanceof Boolean && !((Boolean) msg.obj)) {
                    manager.notifyLoaded();
                }
                break;
            }
        }
    }
}
