/*
 * Runnable posted to the main thread that sends one fresh state snapshot to a single newly added
 * listener. When scanResultFlag is 1, it recalculates the sizes first.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

class JunkEngineWrapper$2$1 implements Runnable {
    final JunkEngineWrapper$2 parent;

    JunkEngineWrapper$2$1(JunkEngineWrapper$2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (1 == parent.outer.scanResultFlag) {
            // The first argument is true only when both the junk and process scans have finished;
            // the wrapper's atomic counters are passed along with it.
            parent.outer.recalculateSizes(parent.outer.junkScanned && parent.outer.processScanned, parent.outer.totalSize, parent.outer.checkedSize, parent.outer.processSize, parent.outer.processCheckedSize, parent.outer.extraSize, parent.outer.extraCheckedSize);
        }
        EngineUpdateInfo update = (EngineUpdateInfo) parent.outer.getUpdateInfoPool().obtain();
        EngineUpdateInfo info = update.update(parent.outer.engineState, parent.outer.progress.get(), parent.outer.totalSize.get(),
                parent.outer.checkedSize.get(), parent.outer.cleanedSize.get(), parent.outer.processSize.get(),
                parent.outer.processCheckedSize.get(), parent.outer.processCleanedSize.get(), parent.outer.extraSize.get(), parent.outer.extraCheckedSize.get(),
                parent.outer.extraCleanedSize.get());
        // The snapshot goes straight to this one listener instead of through the handler, and the
        // pooled object is recycled as soon as the call returns.
        parent.listener.onMessage(1000000001, 0, 0, info);

        // 回收复用
        parent.outer.getUpdateInfoPool().recycle(update);
    }
}
