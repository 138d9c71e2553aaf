/*
 * Boost result handler: when a boost reports the size it cleaned, the size is split into the
 * fragment's labels and the fragment's dash ticker is started.
 */
package com.ralrobex.spaceplus.main.home;

import com.ralrobex.spaceplus.boost.helper.BoostCallback;
import com.ralrobex.spaceplus.util.SizeFormatter;

class DashBoostCallback implements BoostCallback {
    final DashViewCallback owner;

    DashBoostCallback(DashViewCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(long cleanupSize) {
        SizeFormatter.splitSize(cleanupSize, owner.owner.labels);
        // DashViewCallback.onViewProgress assigns dashController before it starts the boost, so
        // the ticker exists by the time this result arrives.
        owner.owner.dashController.start();
    }
}
