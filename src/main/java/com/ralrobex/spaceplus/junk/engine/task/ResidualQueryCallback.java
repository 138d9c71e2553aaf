/*
 * Listener that forwards a cloud residual query's events to the owning AppLeftoverScanTask, tagged
 * with the package name, cancel controller and final flag given at construction plus the
 * ResidualQuery it belongs to. Result batches go to onResidualResult and directory lists go to
 * updateRepository, while onQueryStart is ignored.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralsadex.framework.log.NLog;

import java.util.Collection;

import space.cloud.query.ResidualQueryListener;
import space.cloud.query.ResidualQueryResult;

class ResidualQueryCallback implements ResidualQueryListener {
    final AppLeftoverScanTask owner;
    private final TaskController cancelChecker;
    private final String pkgName;
    private ResidualQuery query;
    private final boolean isFinal;

    public ResidualQueryCallback(AppLeftoverScanTask outer, TaskController taskController, String s, boolean b, ResidualQuery residualQuery){
        owner = outer;
        cancelChecker = taskController;
        pkgName = s;
        isFinal = b;
        query = residualQuery;
    }

    @Override
    public void onQueryStart(int i){
    }

    @Override
    public void onGetQueryResult(int i, Collection<ResidualQueryResult> collection, boolean queryComplete){
        // Only the log line depends on a non-null collection; the batch is forwarded even when
        // null.
        if (collection != null) {
            NLog.e(AppLeftoverScanTask.TAG, "ResidualCloudQueryCallback onGetQueryResult size = " + collection.size() + ", queryComplete = " + queryComplete);
        }
        owner.onResidualResult(collection, pkgName, cancelChecker, isFinal, queryComplete, query);
    }

    @Override
    public boolean isCancelled(){
        // With no controller the query is never reported as cancelled.
        return cancelChecker != null?cancelChecker.isCancelled():false;
    }

    @Override
    public void onGetQueryDirs(int i, Collection<String> collection){
        NLog.d(AppLeftoverScanTask.TAG, "ResidualCloudQueryCallback onGetQueryDirs dirs= " + collection);
        owner.updateRepository(collection);
    }
}
