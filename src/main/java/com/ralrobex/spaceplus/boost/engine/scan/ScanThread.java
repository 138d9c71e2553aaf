/*
 * Runs each task of a BoostScanEngine in order on its own thread and forwards results to the
 * engine's current listener. For enabled tasks the shared data manager chooses the path. A scan of
 * that type already in progress gets a queued callback, and full protection delivers null results.
 * Cached data is delivered after protected models are removed; otherwise the type is marked as
 * scanning and a fresh scan runs. Disabled tasks always scan fresh without touching the data
 * manager.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

import com.ralrobex.spaceplus.boost.engine.data.DataCallback;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessEntry;
import com.ralrobex.spaceplus.boost.engine.process.CleanProtect;

import java.util.List;

class ScanThread extends Thread {

    ScanThread(BoostScanEngine engine) {
        super();
        this.engine = engine;
    }

    final BoostScanEngine engine;

    @Override
    public void run() {
        for (final ScanTask task : engine.tasks) {
            if (task.isEnabled()) {
                if (engine.dataManager.isScanning(task.getType())) {
                    // The queued callback replays onStart, onComplete and onUpdate with the loaded
                    // entry. This is the same order as a fresh scan, minus progress items.
                    engine.dataManager.addDataCallback(task.getType(), new DataCallback() {
                        @Override
                        public void onDataLoaded(Object entry) {
                            ScanListener l = engine.listener;
                            if (l != null) {
                                l.onStart(task.getType());
                                l.onComplete(task.getType(), entry);
                                l.onUpdate(task.getType(), entry);
                            }
                        }
                    });
                    continue;
                } else {
                    // With everything protected under clean protection, listeners get null results
                    // and no scan runs.
                    if (CleanProtect.isProtectAll() && CleanProtect.isCleanProtect()) {
                        ScanListener l = engine.listener;
                        if (l != null) {
                            l.onStart(task.getType());
                            l.onComplete(task.getType(), null);
                            l.onUpdate(task.getType(), null);
                        }
                        continue;
                    } else {
                        if (engine.dataManager.hasData(task.getType())) {
                            try {
                                //清理保护开启时去除受保护的进程
                                if (CleanProtect.isCleanProtect()) {
                                        BoostProcessEntry processEntry = (BoostProcessEntry) engine.dataManager.getData(task.getType());
                                        List<ProcessModel> list = null;
                                        boolean isHadProtect = false;
                                        if (processEntry != null && (list = processEntry.getProcessModels()) != null) {
                                            int count = list.size();
                                            for (int i = count; i-- > 0; ) {
                                                ProcessModel model = list.get(i);
                                                if (model.isProtected()) {
                                                    list.remove(i);
                                                    isHadProtect = true;
                                                }
                                            }
                                            if (isHadProtect) {
                                                engine.dataManager.setData(task.getType(), processEntry);
                                            }
                                        }
                                }
                            } catch (Exception e) {
                            }
                            ScanListener l = engine.listener;
                            if (l != null) {
                                l.onStart(task.getType());
                                // The data is read again so the listener gets the entry as stored
                                // after filtering.
                                l.onComplete(task.getType(), engine.dataManager.getData(task.getType()));
                                l.onUpdate(task.getType(), engine.dataManager.getData(task.getType()));
                            }
                            continue;
                        } else {
                            // The scanning flag is set before the scan starts, so another engine
                            // reaching this point meanwhile takes the queued-callback path instead
                            // of scanning again.
                            engine.dataManager.setScanning(task.getType(), true);
                        }
                    }
                }
            }

            // Task steps map to listener calls: onStart to onStart, onItem to onProgress,
            // onProcessFound to onComplete, and onFinish to onUpdate.
            task.scan(new ScanCallback() {
                @Override
                public void onStart() {
                    ScanListener l = engine.listener;
                    if (l != null) {
                        l.onStart(task.getType());
                    }
                }

                @Override
                public void onItem(Object info) {
                    ScanListener l = engine.listener;
                    if (l != null) {
                        l.onProgress(task.getType(), info);
                    }
                }

                @Override
                public void onProcessFound(Object entry) {
                    ScanListener l = engine.listener;
                    if (l != null) {
                        l.onComplete(task.getType(), entry);
                    }
                }

                @Override
                public void onFinish(Object entry) {
                    ScanListener l = engine.listener;
                    if (l != null) {
                        l.onUpdate(task.getType(), entry);
                    }
                }

            });
        }
    }
}
