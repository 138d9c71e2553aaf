/*
 * Process-scan listener that feeds the wrapper's shared size counters and progress with the
 * results of a background-process scan. Each progress event posts the package being checked and,
 * in process-only mode, moves progress forward. The type 1 update event marks the process scan
 * finished and keeps qualifying processes in the wrapper's processList. It adds their memory to
 * the total and process counters, then posts a snapshot and message 3 to listeners. In
 * process-only mode it notifies SCANNING while the shared statusNotified flag is still clear.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import android.os.SystemClock;

import com.ralrobex.spaceplus.base.utils.analytics.QueryTimer;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessEntry;
import com.ralrobex.spaceplus.boost.engine.scan.ScanListener;
import com.ralrobex.spaceplus.boost.engine.scan.ScanTask;
import com.ralrobex.spaceplus.boost.helper.ProcessFlags;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.util.TimeRecorder;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;

class JunkEngineWrapper$5 implements ScanListener {

    final JunkEngineWrapper outer;

    /**
     * Grows by 1 MiB per progress item until it reaches limit or the process scan finishes.
     */
    long accumulated;
    /**
     * 5 MiB, that is 5,242,880 bytes.
     */
    final long limit;
    /**
     * Uptime in milliseconds of the last 10-step advance; starting at 0 lets the first such step
     * through.
     */
    long lastUpdate;

    JunkEngineWrapper$5(JunkEngineWrapper wrapper) {
        this.outer = wrapper;
        accumulated = 0;
        limit = 5 * 1024 * 1024; // 5MB
        lastUpdate = 0;
    }

    @Override
    public void onStart(int ntotal) {
        // 检查开始
        TimeRecorder.start(ScanTask.class.getName());
    }

    @Override
    public void onProgress(int n, Object o) {
        // 检查中
        if (n == 1 && null != o && o instanceof ProcessModel) {
            // Only type 1 events carrying a ProcessModel are handled, and the instanceof check
            // already excludes null.
            ProcessModel processModel = (ProcessModel) o;

            if (null != outer.messageListeners) {
                outer.handler.sendMessage(outer.handler.obtainMessage(0, 0, 0, processModel.getPackageName()));

                // Example: five progress items raise accumulated from 0 to 5 MiB, and later items
                // leave it there, since 5 MiB is not below limit.
                if (!outer.processFinished && accumulated < limit) {
                    accumulated += 1024 * 1024;
                }
            }
            if (outer.processOnly) {
                long now = SystemClock.uptimeMillis();
                // Up to 55, each item calls advanceProgress with 5. Below 90, calls with 10 happen
                // only if more than 2 ms passed since the last one. At 90 or more, progress items
                // stop advancing it.
                if (outer.progress.get() <= 55) {
                    outer.advanceProgress(5, 100);
                } else if (outer.progress.get() < 90 && now - lastUpdate > 2) {
                    outer.advanceProgress(10, 100);
                    lastUpdate = now;
                }
            }
        }
    }

    @Override
    public void onComplete(int ntotal, Object o) {
    }

    @Override
    public void onUpdate(int n, Object o) {
        // 扫描完成
        if (n == 1) {
            QueryTimer.stop(ScanTask.class);

            // Set before the list is built, so progress items arriving afterwards no longer grow
            // accumulated.
            outer.processFinished = true;
            if (outer.processOnly) {
                // A process-only scan is pushed to completion here by calling advanceProgress with
                // 100.
                if (outer.progress.get() < 100) {
                    outer.advanceProgress(100, 100);
                }
            }
            if (null != o && o instanceof BoostProcessEntry) {
                BoostProcessEntry entry = (BoostProcessEntry) o;

                // Created lazily; the adds below synchronize on the list itself.
                if (null == outer.processList) {
                    outer.processList = new ArrayList<ProcessModel>();
                }

                for (ProcessModel model : entry.getProcessModels()) {

                    NLog.d(JunkEngineWrapper.TAG, model.toString());

                    if (!model.ignored) {
                    }

                    // A process is kept only when it is not ignored and its memory size exceeds
                    // 10.24. It must also be force-cleaned, or have protect flags that are not
                    // killable yet carry high byte flags. Because the size is a long, 10 is
                    // dropped and 11 passes.
                    if (!model.ignored
                            && model.getMemorySize() > 10.24) {
                        int protectRules = ProtectRules
                                .getInstance().getFlags(model.getPackageName());
                        if (model.isForceClean()
                                || (!ProcessFlags
                                .isKillable(protectRules) && ProcessFlags
                                .hasHighByteFlags(protectRules))) {

                            // Each kept process adds its size to the total and process counters,
                            // and checked ones also to both checked counters; a checked 20 MB
                            // process raises all four by 20 MB.
                            long dwSize = model.getMemorySize();

                            outer.totalSize.addAndGet(dwSize);
                            outer.processSize.addAndGet(dwSize);

                            if (model.isChecked()) {
                                outer.checkedSize.addAndGet(dwSize);
                                outer.processCheckedSize.addAndGet(dwSize);
                            }
                            synchronized (outer.processList) {
                                outer.processList.add(model);
                            }
                        }
                    }
                }

                // Posted once after the whole entry is processed, so listeners get one snapshot
                // per result rather than one per process.
                if (null != outer.messageListeners) {
                    outer.handler.sendMessage(outer.handler.obtainMessage(1000000001, 0, 0,
                            ((EngineUpdateInfo) (outer.getUpdateInfoPool().obtain())).update(
                                    outer.engineState, outer.progress.get(),
                                    outer.totalSize.get(), outer.checkedSize.get(),
                                    outer.cleanedSize.get(), outer.processSize.get(),
                                    outer.processCheckedSize.get(), outer.processCleanedSize.get(),
                                    outer.extraSize.get(), outer.extraCheckedSize.get(),
                                    outer.extraCleanedSize.get())));
                    outer.handler.sendMessage(outer.handler.obtainMessage(3, 0, 0, null));
                }

                // statusLock and statusNotified are shared with the clean listener, so in
                // process-only mode whichever listener gets here first sends its status and the
                // other sends none.
                synchronized (outer.statusLock) {
                    if (!outer.statusNotified && outer.processOnly) {
                        outer.notifyStatus(JunkEngine$EM_ENGINE_STATUS.SCANNING);
                        outer.statusNotified = true;
                    }
                }
            }
        }
    }
}
