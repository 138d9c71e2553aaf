/*
 * Builds scan tasks from ScanParams and runs them on a background ScanThread, which reads this
 * engine's task list, listener and shared data manager. Construct the engine first, then call
 * startScan. setListener can swap the listener during a scan, because ScanThread reads the field
 * again before each callback.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

import android.content.Context;

import com.ralrobex.spaceplus.boost.engine.data.BoostEngineDataManager;
import com.ralrobex.spaceplus.boost.engine.process.ProcessScanOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 加速引擎扫描接口
 */
public class BoostScanEngine {
    List<ScanTask> tasks = new ArrayList<>();
    ScanListener listener = null;
    private Context context = null;

    //数据管理器
    BoostEngineDataManager dataManager;

    public BoostScanEngine(Context context, ScanParams params) {
        this.context = context;
        createTasks(params);
        dataManager = BoostEngineDataManager.getInstance();
    }


    public void startScan(ScanListener cb) {
        listener = cb;
        ScanThread thread = new ScanThread(this);
        thread.setName("BoostScanEngine scan");
        thread.start();
    }

    public void setListener(ScanListener cb) {
        listener = cb;
    }

    private void createTasks(ScanParams params) {
        // Bit 1 of flags requests a process scan. Its options come from extras key 1, and default
        // ProcessScanOptions are used when that entry is absent or of another type.
        if ((params.flags & 1) != 0) {
            Object obj = params.extras.get(1);
            ProcessScanOptions options = null;
            if (obj != null && obj instanceof ProcessScanOptions) {
                options = (ProcessScanOptions) obj;
            } else {
                options = new ProcessScanOptions();
            }

            ProcessScanTask task = new ProcessScanTask(context, options);
            tasks.add(task);
        }
    }

}
