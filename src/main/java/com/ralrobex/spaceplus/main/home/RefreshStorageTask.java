/*
 * Posted by PeriodicRefreshTask; reaches the fragment through that task's owner to refresh storage
 * information.
 */
package com.ralrobex.spaceplus.main.home;

class RefreshStorageTask implements Runnable {
    final PeriodicRefreshTask owner;

    RefreshStorageTask(PeriodicRefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.refreshStorageInfo();
    }
}
