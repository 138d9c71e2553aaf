/*
 * Scan callback that forwards arg1 and arg2 of every event to the engine's progress listener as
 * progress and total, ignoring the event id and payload. Nothing happens while no listener is set.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.callback.ScanCallback;

class ProgressForwarder implements ScanCallback {

    final JunkEngineImpl engine;

    ProgressForwarder(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void onEvent(int msgId, int arg1, int arg2, Object obj) {
        if (null != engine.progressListener) {
            engine.progressListener.onProgress(arg1, arg2);
        }
    }

}
