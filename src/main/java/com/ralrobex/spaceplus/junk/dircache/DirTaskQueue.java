/*
 * Adapts BatchProcessor to directory queries: every hook (preparing, running, deferring, handing
 * over a ready batch and checking cancellation) is forwarded to the owning ScanDispatcher, which
 * holds the logic.
 */
package com.ralrobex.spaceplus.junk.dircache;

import android.content.Context;

import com.ralrobex.spaceplus.junk.cache.BatchProcessor;

import java.util.Collection;

import space.cloud.query.DirQueryCallback;
import space.cloud.query.DirQueryData;

/**
 * 目录任务队列类
 *
 */

class DirTaskQueue extends BatchProcessor<DirQueryData, DirQueryCallback> {

    final ScanDispatcher owner;

    /**
     * Runs batches on the dispatcher's executor; token must be non-null, because its executor is
     * read before owner is set.
     */
    public DirTaskQueue(ScanDispatcher token, Context context) {
        super(context, token.executor);
        owner = token;
    }

    @Override
    protected boolean prepareBatch(int requestId, Collection<DirQueryData> tasks, DirQueryCallback context) {
        return owner.prepareDirTasks(tasks, context);
    }

    @Override
    protected boolean runBatch(int requestId, Collection<DirQueryData> tasks, DirQueryCallback context) {
        long t1 = System.currentTimeMillis();
        return owner.runDirTasks(tasks, context);
    }


    @Override
    protected boolean needsDeferral(DirQueryData dirTask, DirQueryCallback context) {
        return owner.shouldDeferDirTask(dirTask, context);
    }

    /**
     * Passes the batch with its run-now flag and its batch, tree and level numbers through
     * unchanged.
     */
    @Override
    protected void onBatchReady(Collection<DirQueryData> tasks, DirQueryCallback context,
                                boolean runNow, int batchId, int treeId, int level) {
        owner.onDirBatchReady(tasks, context, runNow, batchId, treeId, level);
    }

    @Override
    protected boolean isCancelled(DirQueryCallback context) {
        return owner.isDirQueryCancelled(context);
    }

}
