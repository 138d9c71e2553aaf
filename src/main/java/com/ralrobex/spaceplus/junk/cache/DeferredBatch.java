/*
 * Runnable that carries one submitBatch call to the runner's thread and replays it through
 * processBatch there.
 */
package com.ralrobex.spaceplus.junk.cache;

import java.util.Collection;

class DeferredBatch implements Runnable {
    final int batchLimit;
    final Object callback;
    final boolean checkFlag;
    final BatchProcessor owner;
    final Collection items;
    final boolean skipDeferral;
    final boolean forceFlag;

    DeferredBatch(BatchProcessor owner, Collection items, Object callback, boolean checkFlag,
                  boolean skipDeferral, boolean forceFlag, int batchLimit) {
        this.owner = owner;
        this.items = items;
        this.callback = callback;
        this.checkFlag = checkFlag;
        this.skipDeferral = skipDeferral;
        this.forceFlag = forceFlag;
        this.batchLimit = batchLimit;
    }

    @Override
    public void run() {
        // The fields map by position to processBatch's isConstant, isLastTask, isCheckInfo and
        // info, whatever their names suggest.
        this.owner.processBatch(this.items, this.callback, this.checkFlag, this.skipDeferral, this.forceFlag, this.batchLimit);
    }
}
