/*
 * Runnable that unregisters a listener and releases the wrapper once no listeners remain.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

class JunkEngineWrapper$3 implements Runnable {

    final JunkEngineWrapper outer;
    final ScanMessageListener listener;

    JunkEngineWrapper$3(JunkEngineWrapper wrapper, ScanMessageListener listener) {
        this.outer = wrapper;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != outer.messageListeners) {
            outer.messageListeners.remove(this.listener);
        }

        // A missing list also triggers release, so this releases even a wrapper that never had
        // listeners.
        if (null == outer.messageListeners || outer.messageListeners.isEmpty()) {
            outer.release();
        }
    }

}
