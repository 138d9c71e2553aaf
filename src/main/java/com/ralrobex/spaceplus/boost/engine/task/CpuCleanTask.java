package com.ralrobex.spaceplus.boost.engine.task;

import android.content.Context;

import com.ralrobex.spaceplus.boost.engine.config.BoostConfig;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.helper.ProcessKiller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops the apps of the config one by one: start, one result per stopped app, then the list of
 * stopped apps.
 */
public class CpuCleanTask extends CleanTask<BoostConfig> {

    public CpuCleanTask(Context context, BoostConfig data) {
        super(context, data);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void execute(CleanCallback callback) {
        running = true;
        callback.onTaskStart();
        List<ProcessModel> stopped = new ArrayList<ProcessModel>();
        if (data != null && data.processList != null) {
            // Loops over a copy, so changes to data.processList during the loop cannot break it.
            for (ProcessModel model : new ArrayList<ProcessModel>(data.processList)) {
                // Null entries and entries without a package are neither stopped nor reported.
                if (model == null || model.getPackageName() == null) {
                    continue;
                }
                ProcessKiller.kill(model);
                // Counted as stopped once the kill is called. Whether it worked is not checked.
                stopped.add(model);
                callback.onTaskProgress(model);
            }
        }
        // Cleared before onTaskFinish, so the callback already sees the task as not running.
        running = false;
        callback.onTaskFinish(stopped);
    }
}
