/*
 * Background thread that runs the manager's loadApps, then clears the manager's loading flag so a
 * later startLoad can start a new load.
 */
package com.ralsadex.applock.module.lock.applist;

import android.content.Context;

class LoadAppsThread extends Thread {
    final AppListManager manager;
    final Context context;
    final boolean empty;

    LoadAppsThread(AppListManager owner, Context context, boolean empty) {
        this.manager = owner;
        this.context = context;
        this.empty = empty;
    }

    @Override
    public void run() {
        manager.loadApps(context, empty);
        manager.loading = false;

    }
}
