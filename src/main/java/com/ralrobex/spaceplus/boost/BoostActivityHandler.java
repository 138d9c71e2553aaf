package com.ralrobex.spaceplus.boost;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs BoostActivity's delayed steps on the main thread; onDestroy drops what is still queued.
 */
class BoostActivityHandler extends Handler {

    BoostActivityHandler(BoostActivity activity) {
        super(Looper.getMainLooper());
    }
}
