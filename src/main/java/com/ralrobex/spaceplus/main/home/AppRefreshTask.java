/*
 * Runnable that asks the shared AppManager instance to refresh, passing false, on whatever thread
 * runs it.
 */
package com.ralrobex.spaceplus.main.home;

import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;

class AppRefreshTask implements Runnable {
    final MainFragment owner;

    AppRefreshTask(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //刷新APP
        AppManager.getInstance().refresh(false);
    }
}
