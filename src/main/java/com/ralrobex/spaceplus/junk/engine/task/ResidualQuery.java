/*
 * Holds one package's residual-file cloud lookup and hands its outcome to the owning
 * AppLeftoverScanTask. The constructor creates the cloud query through QueryFactory and builds a
 * ResidualQueryCallback bound to this object. It then initialises the query and configures it with
 * the owner's cloud config value when present, the owner's app key, the device id and the package
 * name. finish waits for the query, passes the collected map and result list to the owner, and
 * releases the query.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.cache.QueryFactory;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.DeviceUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import space.cloud.query.QueryCancelChecker;
import space.cloud.query.ResidualCloudQuery;
import space.cloud.query.ResidualQueryResult;

class ResidualQuery {
    public boolean queryFinished;
    public TreeMap<String,ResidualQueryResult> residualMap;
    public ResidualCloudQuery cloudQuery;
    public TaskController cancelChecker;
    public String pkgName;
    public final List<AppJunkInfo> results;
    public ResidualQueryCallback queryCallback;
    final AppLeftoverScanTask owner;

    public ResidualQuery(AppLeftoverScanTask outer, String s, TaskController taskController, boolean _queryFinished){

        owner = outer;
        queryFinished = true;
        cloudQuery = null;
        queryCallback = null;
        // Case-insensitive keys, so results whose keys differ only by letter case share one entry.
        residualMap = new TreeMap<String, ResidualQueryResult>(new CaseInsensitiveComparator());
        // Wrapped in Collections.synchronizedList, making single add and remove calls thread-safe.
        results = (List<AppJunkInfo>)Collections.synchronizedList(new LinkedList<AppJunkInfo>());
        cloudQuery = QueryFactory.createResidualCloudQuery(false);
        queryCallback = new ResidualQueryCallback(outer,taskController,s,_queryFinished,this);
        queryFinished = _queryFinished;
        pkgName = s;
        cancelChecker = taskController;
        String deviceId = DeviceUtils.getDeviceId(SpaceApplication.getContext());
        cloudQuery.init();
        if(outer.cloudConfig != null) cloudQuery.configure(outer.cloudConfig.getValue());
        cloudQuery.configure(outer.appKey);
        cloudQuery.configure(deviceId);
        cloudQuery.setPackageName(s);

    }

    public void finish(final TaskController checker){
        if(cloudQuery != null) {
            // Waits at most 3 * 60 * 1000 = 180000 ms; a null checker passes no cancel checker.
            cloudQuery.waitForResult(3 * 60 * 1000L, true, checker == null ? null : new QueryCancelChecker(){
                @Override
                public boolean isCancelled() {
                    return checker.isCancelled();
                }
            });
            // The handoff to collectResults and the clear happen under the map's monitor, as one
            // step for any code that also synchronizes on it.
            synchronized (residualMap) {
                owner.collectResults(residualMap, cancelChecker, queryFinished, results);
                residualMap.clear();
            }
            cloudQuery.release();
            // Nulling the query makes any later finish call a no-op.
            cloudQuery = null;
            results.clear();
        }
    }
}
