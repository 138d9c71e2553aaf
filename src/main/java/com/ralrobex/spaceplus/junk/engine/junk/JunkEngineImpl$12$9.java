/*
 * Forwards a scan event to the engine's handler: event 0 becomes empty message 6, and every other
 * event is ignored. It serves as the callback for a reused leftover task.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.callback.ScanCallback;

class JunkEngineImpl$12$9 implements ScanCallback {
    final JunkEngineImpl$12 owner;

    JunkEngineImpl$12$9(JunkEngineImpl$12 junkEngineImpl$12) {
        owner = junkEngineImpl$12;
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        switch (event) {
            case 0:
                owner.owner.handler.sendEmptyMessage(6);
                break;
            default:
                break;
        }
    }
}
