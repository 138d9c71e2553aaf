/*
 * Turns system cache scan events into messages on the engine's handler. Event 1 stops the
 * QueryTimer for SysCacheScanTask and posts message 4. Events 2 and 4 post messages 120 and 122,
 * carrying obj and arg1 respectively. Event 5 posts message 121, and unknown events are ignored.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.callback.ScanCallback;
import com.ralrobex.spaceplus.base.utils.analytics.QueryTimer;
import com.ralrobex.spaceplus.junk.engine.ProgressMonitor;
import com.ralrobex.spaceplus.junk.engine.task.SysCacheScanTask;
import com.ralsadex.framework.log.NLog;

class JunkEngineImpl$13 implements ScanCallback {
    private ProgressMonitor scanner;

    final JunkEngineImpl owner;

    JunkEngineImpl$13(JunkEngineImpl junkEngineImpl) {
        owner = junkEngineImpl;
        // The monitor reports through a ProgressForwarder bound to the same engine, starting from
        // 0.
        scanner = new ProgressMonitor(new ProgressForwarder(owner), 0);
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        switch (event) {
            case 1:
                QueryTimer.stop(SysCacheScanTask.class);
                owner.handler.sendEmptyMessage(4);
                NLog.i(JunkEngineImpl.TAG, "push--SysCacheScanTask--end--push");
                break;
            case 2:
                owner.handler.sendMessage(owner.handler.obtainMessage(120, obj));
                break;
            case 3:
                NLog.i(JunkEngineImpl.TAG, " callbackMessage SYS_CACHE_SCAN_FOUND_ITEM");
                // Found items are dropped once the stop flag is set, so no item messages follow a
                // stop.
                if (!owner.stopFlag) {
                    owner.handler.sendMessage(owner.handler.obtainMessage(7, obj));
                }
                break;
            case 4:
                owner.handler.sendMessage(owner.handler.obtainMessage(122, arg1, 0, null));
                break;
            case 5:
                owner.handler.sendEmptyMessage(121);
                break;
            default:
                break;
        }
    }
}
