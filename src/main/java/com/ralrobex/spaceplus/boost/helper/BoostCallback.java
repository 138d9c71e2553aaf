package com.ralrobex.spaceplus.boost.helper;

/**
 * Told on the main thread when BoostHelper.startBoost is done.
 */
public interface BoostCallback {
    /**
     * cleanupSize: memory the stopped apps held, in bytes.
     */
    void onResult(long cleanupSize);
}
