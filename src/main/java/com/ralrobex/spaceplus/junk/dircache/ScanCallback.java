/*
 * Links a finished file query to the next directory step. When the file query reports it is
 * finished, the queued directory tasks go to ScanDispatcher.queryPendingDirs with the stored sink,
 * listener, force flag and request id. Stop checks are forwarded to the listener.
 */
package com.ralrobex.spaceplus.junk.dircache;

import java.util.Collection;
import java.util.LinkedList;

import com.ralrobex.spaceplus.junk.cache.JunkSink;

import space.cloud.query.DirQueryCallback;
import space.cloud.query.DirQueryData;
import space.cloud.query.FileQueryCallback;
import space.cloud.query.FileQueryData;

class ScanCallback implements FileQueryCallback {

    DirQueryCallback listener;
    boolean forceMode;
    int requestId;
    LinkedList<DirQueryData> pendingTasks = null;
    private JunkSink sink;

    ScanCallback(int id, boolean force, DirQueryCallback context, LinkedList<DirQueryData> pending, JunkSink junkSink) {
        requestId = id;
        listener = context;
        pendingTasks = pending;
        forceMode = force;
        sink = junkSink;
    }

    /**
     * Path and start events are ignored.
     */
    @Override
    public void onQueryPaths(int taskId, Collection<String> paths) {

    }

    @Override
    public void onQueryStart(int taskId) {

    }

    @Override
    public void onQueryResult(int taskId, Collection<FileQueryData> fileInfos, boolean isFinished) {
        if (isFinished && (listener != null)) {
            ScanDispatcher.queryPendingDirs(sink, listener, pendingTasks, forceMode, requestId);
        }

    }


    /**
     * Without a listener the query never stops, and finishing queues nothing.
     */
    @Override
    public boolean checkStop() {
        if (listener != null) {
            return listener.checkStop();
        } else {
            return false;
        }
    }
}
