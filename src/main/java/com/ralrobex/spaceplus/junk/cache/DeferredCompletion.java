/*
 * Runnable posted by deliverBatch that reports one delivered group of items on the runner's
 * thread: it adds the group size to the shared counter and calls onBatchReady with a flag that is
 * true once the count reaches the threshold.
 */
package com.ralrobex.spaceplus.junk.cache;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

    class DeferredCompletion implements Runnable {
        final Object callback;
        final AtomicInteger counter;
        final Collection items;
        final BatchProcessor owner;
        final int mode;
        final int threshold;

        DeferredCompletion(BatchProcessor owner, Object callback, AtomicInteger counter, Collection items, int threshold, int mode) {
            this.owner = owner;
            this.callback = callback;
            this.counter = counter;
            this.items = items;
            this.threshold = threshold;
            this.mode = mode;
        }

        @Override
        public void run() {
            // A cancelled callback only sets the owner's cancelled flag; the counter is not
            // advanced and onBatchReady is not called.
            if (this.owner.isCancelled(this.callback)) {
                if (!this.owner.cancelled) {
                    this.owner.cancelled = true;
                }
            } else {
                int count = this.counter.addAndGet(this.items.size());
                this.owner.onBatchReady(this.items, this.callback, count >= this.threshold, this.mode, this.threshold, count);
            }
            // Updated on both paths, so it records when this job ran, even after a cancellation.
            this.owner.lastFinishTime = System.currentTimeMillis();
        }
    }
