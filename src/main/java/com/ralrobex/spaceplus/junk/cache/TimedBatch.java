/*
 * Runnable that runs one direct batch on the runner's thread. It calls runBatch inside the owner's
 * session, updates the owner's result counters, passes the items on through deliverBatch, and adds
 * the elapsed time to totalCostMillis.
 */
package com.ralrobex.spaceplus.junk.cache;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import space.engine.core.SessionTicket;
import space.engine.util.net.NetworkUtils;

    class TimedBatch implements Runnable {
        final int counterLimit;
        final int mode;
        final Object callback;
        final Collection items;
        final BatchProcessor owner;
        final AtomicInteger counter;

        TimedBatch(BatchProcessor owner, int mode, Collection items, Object callback, int limit, AtomicInteger counter) {
            this.owner = owner;
            this.mode = mode;
            this.items = items;
            this.callback = callback;
            this.counterLimit = limit;
            this.counter = counter;
        }

        @Override
        public void run() {
            boolean workResult;
            long beginMillis = System.currentTimeMillis();
            SessionTicket uow = null;
            try {
                // Exit sits in finally so the session is left even if runBatch throws; in that
                // case no counting or delivery happens.
                if (this.owner.sessionGuard != null) {
                    uow = this.owner.sessionGuard.enter();
                }
                workResult = this.owner.runBatch(this.mode, this.items, this.callback);
            } finally {
                if (this.owner.sessionGuard != null) {
                    this.owner.sessionGuard.exit(uow);
                }
            }
            long endTime = System.currentTimeMillis();
            // Only a false result changes the counters: successCount grows by the batch size, and
            // cachedCount grows by the same amount only when the network is available.
            if (!workResult) {
                boolean netwrorkAvable = NetworkUtils.isNetworkAvailable(owner.context);
                owner.successCount.addAndGet(this.items.size());
                if (netwrorkAvable) {
                    owner.cachedCount.addAndGet(this.items.size());
                }

            }

            // isCheckInfo false means completion is reported later by a posted DeferredCompletion,
            // not here.
            this.owner.deliverBatch(this.items, this.callback, false, this.mode, this.counterLimit, this.counter);
            AtomicInteger totalCostMillis = this.owner.totalCostMillis;
            // endTime is read before the network check, so the cost covers session entry, runBatch
            // and exit; the milliseconds are cast to int.
            totalCostMillis.addAndGet((int) (endTime - beginMillis));
        }
    }
