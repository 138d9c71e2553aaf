/*
 * Runnable that hands a storage refresh to the fragment's handler, so the refresh runs on that
 * handler's thread instead of the caller's.
 */
package com.ralrobex.spaceplus.main.home;

class PeriodicRefreshTask implements Runnable {
    final MainFragment owner;

    PeriodicRefreshTask(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // deliver action to the handler
        owner.handler.post(new RefreshStorageTask(this));
    }
}
