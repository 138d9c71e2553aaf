/*
 * Runnable that registers a listener, creating the wrapper's listener list on first use, and
 * immediately gives that listener a state snapshot.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import android.os.Handler;

import java.util.ArrayList;

class JunkEngineWrapper$2 implements Runnable {
    final JunkEngineWrapper outer;
    final ScanMessageListener listener;

    JunkEngineWrapper$2(JunkEngineWrapper wrapper, ScanMessageListener listener) {
        this.outer = wrapper;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null == outer.messageListeners) {
            outer.messageListeners = new ArrayList<ScanMessageListener>();
        }

        // ArrayList.add always returns true, so a snapshot follows every registration.
        if (outer.messageListeners.add(this.listener)) {
            // In engine states 2 and 4 the snapshot is deferred to the main thread through
            // JunkEngineWrapper$2$1, which may first recalculate sizes. In any other state it is
            // built and delivered here on the current thread.
            if (2 == outer.engineState || 4 == outer.engineState) {
                Handler mainHandler = new Handler(outer.context.getMainLooper());
                mainHandler.post(new JunkEngineWrapper$2$1(this));
            } else {
                EngineUpdateInfo update = (EngineUpdateInfo) outer.getUpdateInfoPool().obtain();
                EngineUpdateInfo info = update.update(outer.engineState, outer.progress.get(), outer.totalSize.get(),
                        outer.checkedSize.get(), outer.cleanedSize.get(), outer.processSize.get(),
                        outer.processCheckedSize.get(), outer.processCleanedSize.get(), outer.extraSize.get(), outer.extraCheckedSize.get(),
                        outer.extraCleanedSize.get());
                // This snapshot bypasses the handler, so it is recycled here after onMessage
                // returns rather than by the handler.
                listener.onMessage(1000000001, 0, 0, info);

                // 回收复用
                outer.getUpdateInfoPool().recycle(update);
            }
        }

    }
}
