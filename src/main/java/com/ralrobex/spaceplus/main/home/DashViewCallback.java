/*
 * Drives the dashboard once the view reports its storage value: it builds a ProgressTicker from
 * that value, 100 and 3000L, starts a boost whose result later starts that ticker, and begins the
 * grade display; later progress ticks update the storage labels.
 */
package com.ralrobex.spaceplus.main.home;

import android.view.View;

import com.ralrobex.spaceplus.boost.helper.BoostHelper;
import com.ralrobex.spaceplus.main.viewnew.ProgressTicker;
import com.ralrobex.spaceplus.main.viewnew.ViewCallback;

class DashViewCallback implements ViewCallback {
    final MainFragment owner;

    DashViewCallback(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onViewProgress(View view, int storage) {
        // Each call replaces the fragment's ticker reference, so a repeated report discards the
        // earlier ticker.
        owner.dashController = new ProgressTicker(storage, 100, 3000L);
        // The fragment, not this callback, is set as the ticker's listener.
        owner.dashController.setListener(owner);
        BoostHelper.startBoost(new DashBoostCallback(this));
        owner.startGrade(storage);
    } //end public void onViewProgress()

    @Override
    public void onStart() {
    } //end public void onStart()

    @Override
    public void onProgress(int percentage) {
        owner.updateStorageLabels(percentage);
    } //end public void onProgress()
} //end class DashViewCallback
