/*
 * Forwards the same hooks for file queries with a ScanState context: preparing, running, deferral
 * and ready batches go to ScanDispatcher, and batches run on its executor.
 */
package com.ralrobex.spaceplus.junk.dircache;

import android.content.Context;

import com.ralrobex.spaceplus.junk.cache.BatchProcessor;

import java.util.Collection;

import space.cloud.query.FileQueryData;

/**
 * 文件队列
 */

class FileTaskQueue extends BatchProcessor<FileQueryData, ScanState> {

    final ScanDispatcher owner;

    public FileTaskQueue(ScanDispatcher token, Context context) {
        super(context, token.executor);
        owner = token;
    }

    @Override
    protected boolean prepareBatch(int requestId, Collection<FileQueryData> tasks, ScanState context) {
        return owner.prepareFileTasks(tasks, context);
    }

    @Override
    protected boolean runBatch(int requestId, Collection<FileQueryData> tasks, ScanState context) {
        return owner.runFileTasks(tasks, context);
    }

    @Override
    protected boolean needsDeferral(FileQueryData fileTask, ScanState context) {
        return owner.shouldDeferFileTask(fileTask, context);
    }


    @Override
    protected void onBatchReady(Collection<FileQueryData> tasks, ScanState context, boolean forceMode,
                                int batchId, int treeId, int count) {
        owner.onFileBatchReady(tasks, context, forceMode, batchId, treeId, count);
    }

    /**
     * Unlike the other hooks, cancellation comes from the state's file callback, so both context
     * and its fileTree must be non-null.
     */
    @Override
    protected boolean isCancelled(ScanState context) {
        return (context.fileTree.checkStop());
    }

}
