/*
 * Splits a collection of inputs into batches and routes each item one of two ways. Items the
 * subclass does not defer are grouped into runs that deliverBatch hands to onBatchReady. The
 * remaining items go into direct batches that a JunkSink runs as TimedBatch jobs, which call
 * runBatch. All paths for one call share one AtomicInteger of finished items and the input count,
 * so onBatchReady learns when the whole input has been delivered. setScheduler must be called
 * before any call that posts work; shared counters record sizes and elapsed time.
 */
package com.ralrobex.spaceplus.junk.cache;

import android.content.Context;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import space.engine.core.SessionGuard;

public abstract class BatchProcessor<DATA_TYPE, CALLBACK_TYPE> {

    private static final String TAG = CacheQuery.class.getSimpleName();
    private JunkSink taskRunner;
    /**
     * Cap on items a single processBatch call sends directly; later items are delivered through
     * the deferred path instead.
     */
    private int maxDirectItems = 1024;
    private boolean schedulerSet = false;
    /**
     * Direct items are scheduled in chunks of this size.
     */
    private int batchSize = 32;
    /**
     * In non-constant mode, a run of collected items is delivered once it reaches this size.
     */
    private int flushThreshold = 16;
    AtomicInteger totalCostMillis = new AtomicInteger();
    private AtomicInteger totalInput = new AtomicInteger();
    private AtomicInteger submittedCount = new AtomicInteger();
    public AtomicInteger successCount = new AtomicInteger(0);
    public AtomicInteger cachedCount = new AtomicInteger(0);
    boolean cancelled;
    long lastFinishTime;
    Context context;
    private boolean retainBatches = false;
    SessionGuard sessionGuard;

    public BatchProcessor(Context context) {
        this.context = context;
    }

    public BatchProcessor(Context context, boolean isShareMem) {
        this.context = context;
        this.retainBatches = isShareMem;
    }

    /**
     * Only the first non-null runner is kept until release; later calls still return true but
     * change nothing.
     */
    public boolean setScheduler(JunkSink runner) {
        if (runner == null) {
            return false;
        }
        synchronized (this) {
            if (!this.schedulerSet) {
                this.taskRunner = runner;
                this.schedulerSet = true;
            }
        }
        return true;
    }

    public void setSession(SessionGuard p) {
        this.sessionGuard = p;
    }

    private boolean isSessionAvailable() {
        return this.sessionGuard != null ? this.sessionGuard.isActive() : false;
    }

    /**
     * Clears every counter and lets the next setScheduler install a new runner.
     */
    public void release() {
        synchronized (this) {
            resetStats();
            if (this.schedulerSet) {
                this.schedulerSet = false;
            }
        }
    }

    public boolean submit(Collection<DATA_TYPE> items, CALLBACK_TYPE callback, boolean isConstant,
                          boolean isLastTask, int info) {
        return submitBatch(items, callback, isConstant, isLastTask, false, info);
    }

    public boolean submitBatch(Collection<DATA_TYPE> items, CALLBACK_TYPE callback, boolean isConstant,
                               boolean isLastTask, boolean isCheckInfo, int info) {
        // Only constant, non-final submissions are posted to the runner with code 1 as a
        // DeferredBatch; all others are processed on the calling thread.
        if (isLastTask || !isConstant) {
            return processBatch(items, callback, isConstant, isLastTask, isCheckInfo, info);
        }
        return this.taskRunner.post(1, new DeferredBatch(this, items, callback,
                isConstant, isLastTask, isCheckInfo, info));
    }

    public void resetStats() {
        this.totalCostMillis.set(0);
        this.totalInput.set(0);
        this.submittedCount.set(0);
        this.successCount.set(0);
        this.cachedCount.set(0);
        this.cancelled = false;
        this.lastFinishTime = 0;
    }

    final boolean processBatch(Collection<DATA_TYPE> inputs, CALLBACK_TYPE callback, boolean isConstant,
                               boolean isLastTask, boolean isCheckInfo, int info) {
        boolean isFullBatch;
        AtomicInteger finishedCount;
        // A callback that is already cancelled records the flag and returns false before any
        // counting; a cancellation noticed later still returns true.
        if (isCancelled(callback)) {
            this.cancelled = true;
            return false;
        }
        long startTime = System.currentTimeMillis();
        this.totalInput.addAndGet(inputs.size());
        int needToFinish = inputs.size();
        finishedCount = new AtomicInteger();
        LinkedList<DATA_TYPE> delayedItems = null;
        LinkedList<DATA_TYPE> submitItems = null;
        // prepareBatch and the needsDeferral routing below are skipped for the last task, so all
        // of its items take the direct path.
        if (!isLastTask) {
            prepareBatch(info, inputs, callback);
        }
        Iterator<DATA_TYPE> callback_it = inputs.iterator();
        int currentSize = 0;
        while (true) {
            if (!callback_it.hasNext()) {
                break;
            }
            DATA_TYPE input = callback_it.next();
            if (isCancelled(callback)) {
                this.cancelled = true;
                break;
            } else if (!isLastTask) {
                // Items for which needsDeferral returns false are collected into delayedItems and
                // never reach runBatch; items for which it returns true continue to the direct
                // path.
                if (needsDeferral(input, callback)) {
                    isFullBatch = true;
                } else {
                    isFullBatch = false;
                }
                if (!isFullBatch) {
                    if (delayedItems == null) {
                        delayedItems = new LinkedList<>();
                    }
                    delayedItems.add(input);
                    // With flushThreshold 16, the 16th collected item triggers delivery and a
                    // fresh list is started; in constant mode nothing is flushed until the end.
                    if (!isConstant) {
                        isFullBatch = delayedItems.size() >= this.flushThreshold;
                    } else {
                        isFullBatch = false;
                    }
                    if (isFullBatch) {
                        deliverBatch(delayedItems, callback, isCheckInfo, info, needToFinish, finishedCount);
                        delayedItems = null;
                    }
                    continue;
                }
            }
            if (submitItems == null) {
                submitItems = new LinkedList<>();
            }
            // currentSize is never reset within one call, so after 1024 direct items, or whenever
            // the session reports active, each further item goes to delayedItems.
            if (currentSize >= this.maxDirectItems || isSessionAvailable()) {
                isFullBatch = true;
            } else {
                isFullBatch = false;
            }
            if (isFullBatch) {
                if (delayedItems == null) {
                    delayedItems = new LinkedList<>();
                }
                delayedItems.add(input);
            } else {
                submitItems.add(input);
                currentSize++;
            }
            // With batchSize 32 and 70 direct items, two batches of 32 are scheduled here and the
            // last 6 are scheduled after the loop.
            if (submitItems.size() >= this.batchSize) {
                LinkedList<DATA_TYPE> needSubmitItems = new LinkedList<>(submitItems);
                // Without retained batches a copy is scheduled and the collected list is cleared
                if (!retainBatches) {
                    if (submitItems != null && submitItems.size() > 0) {
                        submitItems.clear();
                    }
                }
                submitItems = null;
                scheduleBatch(needSubmitItems, callback, info, needToFinish, finishedCount);
            }
        }
        if (!isCancelled(callback)) {

            // Without retained batches the leftover items are scheduled as a copy and the list is
            // dropped, so the next block sees null and schedules nothing twice.
            if (!retainBatches) {
                if (submitItems != null && submitItems.size() > 0) {
                    scheduleBatch(new LinkedList<>(submitItems), callback, info, needToFinish, finishedCount);
                    submitItems.clear();
                }
                submitItems = null;
            }

            if (submitItems != null && submitItems.size() > 0) {
                scheduleBatch(submitItems, callback, info, needToFinish, finishedCount);
            }
            if (delayedItems != null) {
                // Delayed items still pending are delivered last, after every direct batch has
                // been posted.
                deliverBatch(delayedItems, callback, isCheckInfo, info, needToFinish, finishedCount);
            }
        } else if (!this.cancelled) {
            this.cancelled = true;
        }

        return true;
    }

    /**
     * Counts the items as submitted and posts a TimedBatch with code 2; the shared finishedCount
     * and total let the final delivery report completion.
     */
    private boolean scheduleBatch(Collection<DATA_TYPE> items, CALLBACK_TYPE callback, int info,
                                  int total, AtomicInteger finishedCount) {
        this.submittedCount.addAndGet(items.size());
        this.taskRunner.post(2, new TimedBatch(this, info, items, callback, total,
                finishedCount));
        return true;
    }

    void deliverBatch(Collection<DATA_TYPE> items, CALLBACK_TYPE callback, boolean isCheckInfo,
                      int info, int total, AtomicInteger finished) {
        if (!isCancelled(callback)) {
            // With isCheckInfo, onBatchReady is called on this thread and reports completion once
            // the shared count reaches total; otherwise a DeferredCompletion is posted with code
            // 1.
            if (isCheckInfo) {
                int finishedCount = finished.addAndGet(items.size());
                onBatchReady(items, callback, finishedCount >= total, info, total, finishedCount);
                this.lastFinishTime = System.currentTimeMillis();
                return;
            }
            this.taskRunner.post(1, new DeferredCompletion(this, callback, finished,
                    items, total, info));
        }
    }

    protected abstract boolean needsDeferral(DATA_TYPE data_type, CALLBACK_TYPE callback_type);

    protected abstract boolean isCancelled(CALLBACK_TYPE callback_type);

    protected abstract boolean prepareBatch(int i, Collection<DATA_TYPE> collection,
                                            CALLBACK_TYPE callback_type);

    protected abstract boolean runBatch(int i, Collection<DATA_TYPE> collection,
                                        CALLBACK_TYPE callback_type);

    /**
     * Receives the items, the callback, whether the finished count has reached the total, the info
     * value, the total, and the finished count.
     */
    protected abstract void onBatchReady(Collection<DATA_TYPE> collection, CALLBACK_TYPE callback_type,
                                         boolean z, int i, int i2, int i3);
}
