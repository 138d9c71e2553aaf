/*
 * Handles the manager's messages on the looper this Handler was bound to, turning them into calls
 * on each registered JunkResult's cleanState and into updates of the manager's counters, report
 * text and keySizes. Stage-finish codes read one size from the engine, call onItemFinished with a
 * stage number and notify the callbacks; cache and temp-file stages each wait for two finish
 * messages before reporting. Code 10 accumulates scan percent, 42 ends the scan and sends
 * analytics, 13 ends cleaning, 16 shows toasts for removed items and clamps the size counters.
 * Callbacks are iterated over a copy of the list, so a callback that changes the list does not
 * affect the loop in progress.
 */
package com.ralrobex.spaceplus.junk.cleanmgr;

import android.os.Handler;
import android.os.Message;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.CacheJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkResult;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralrobex.spaceplus.util.StorageUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.PermissionUtils2;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralsadex.framework.log.NLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 扫描事件处理器
 */
class ScanMessageHandler extends Handler {
    /**
     * Manager whose fields this handler reads and writes.
     */
    final CleanManagerImpl scanner;
    //进程是否已经删除
    private boolean processRemoved = false;
    /**
     * Once set, the type 1 toast in code 16 is not shown again; it stays unset in quick clean, so
     * there every type 1 item shows it.
     */
    private boolean systemItemRemoved = false;

    ScanMessageHandler(CleanManagerImpl manager) {
        this.scanner = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Shows the label string from obj; dropped once the scan is stopped or while cleaning.
            case 0: {
                if (!scanner.stopped && !scanner.cleaning) {
                    // Iterating a copy keeps the loop stable if a callback adds or removes itself.
                    final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                    if (cpycallbacks.size() > 0) {
                        for (JunkResult cb : cpycallbacks) {
                            if (cb != null && cb.cleanState != null) {
                                cb.cleanState.onMessage((String) msg.obj);
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                if (scanner.callbacks.size() > 0) {
                    final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                    for (JunkResult cb : cpycallbacks) {
                        if (cb != null && cb.cleanState != null) {
                            // Process stage is reported as stage 5 to callbacks and the manager.
                            cb.cleanState.onStageFinished(5, scanner.updateInfo.processScanSize);
                        }
                    }
                }
                scanner.onItemFinished(5, scanner.updateInfo.processScanSize);
                // Raises the animation target by the process checked size, which is separate from
                // the reported process size.
                scanner.preCheckedSize += scanner.updateInfo.processCheckedScanSize;
                if (scanner.updateInfo.processScanSize > 0) {
                    scanner.keySizes.put("7", scanner.updateInfo.processScanSize);
                    // Report entries take the form ",7-" followed by the formatted size; key 7 is
                    // recorded only for a positive size.
                    scanner.reportBuilder.append(",").append("7").append("-").append(SizeFormatter.formatSize(scanner.updateInfo.processScanSize));
                }
                break;
            }
            case 4:
            case 21: {
                // Cache size is read once, before deciding whether this message completes the
                // stage.
                long cacheSize = scanner.engine.getAppCacheSize();
                // Without mounted external storage a single finish message reports stage 4.
                if (!StorageUtils.isExternalStorageMounted()) {
                    if (scanner.callbacks.size() > 0) {
                        final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                        for (JunkResult cb : cpycallbacks) {
                            if (cb != null && cb.cleanState != null) {
                                cb.cleanState.onStageFinished(4, cacheSize);
                            }
                        }
                    }
                    scanner.onItemFinished(4, cacheSize);
                    scanner.appendReport(cacheSize, "1");
                    scanner.keySizes.put("1", cacheSize);
                    break;
                }
                //需要收到两次完成消息后才上报
                scanner.cacheFinishCount++;
                if (scanner.cacheFinishCount >= 2) {
                    scanner.cacheFinishCount = 0;
                    if (scanner.callbacks.size() > 0) {
                        final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                        for (JunkResult cb : cpycallbacks) {
                            if (cb != null && cb.cleanState != null) {
                                cb.cleanState.onStageFinished(4, cacheSize);
                            }
                        }
                    }
                    scanner.onItemFinished(4, cacheSize);
                    scanner.appendReport(cacheSize, "1");
                    scanner.keySizes.put("1", cacheSize);
                }
                break;
            }
            case 10: {
                NLog.i(CleanManagerImpl.TAG, "$$$$$$$$$$$$$$is PauseScan &&&&&&&&&=" + scanner.stopped + ", is Cleaning = " + scanner.cleaning);
                if (!scanner.stopped && !scanner.cleaning) {
                    // Example: progress 50, arg1 2, arg2 100 gives 52, so percent is 52; progress
                    // past arg2 is clamped to arg2, capping the percent at 100.
                    scanner.scanProgress += msg.arg1;//此次扫描的进度（相对） 比如 2/100
                    if (scanner.scanProgress > msg.arg2)//arg2本次扫描总进度（相对）
                    {
                        scanner.scanProgress = msg.arg2;
                    }
                    int per = (int) (scanner.scanProgress * 1.0f * 100 / msg.arg2);
                    NLog.i(CleanManagerImpl.TAG, "current scan mode is " + scanner.scanMode + ", callback scan percent " + per);
                    // The published percent never goes down, even if a later message computes a
                    // lower value.
                    if (per > scanner.percent) {
                        scanner.percent = per;
                    }

                    final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                    if (cpycallbacks.size() > 0) {
                        for (JunkResult cb : cpycallbacks) {
                            if (cb != null && cb.cleanState != null) {
                                cb.cleanState.onPercent(scanner.percent);
                            }
                        }
                    }

                }
                break;
            }
            case 12:
            case 26: {
                // Codes 12 and 26 both count toward the temp-file stage, reported as stage 2 when
                // the count reaches 2. The count is not reset here, so every later 12 or 26
                // reports the stage again.
                scanner.pendingFinish++;
                if (scanner.pendingFinish >= 2) {
                    long tmpSize = scanner.engine.getTmpFileSize();
                    scanner.onItemFinished(2, tmpSize);
                    scanner.appendReport(tmpSize, "4");
                    scanner.keySizes.put("4", tmpSize);
                    if (scanner.callbacks.size() > 0) {
                        //如果当前有多个回调，需要复制出来
                        final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                        for (JunkResult cb : cpycallbacks) {
                            if (cb != null && cb.cleanState != null) {
                                if (cb.cleanState != null) {
                                    cb.cleanState.onStageFinished(2, tmpSize);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 25: {
                // APK stage is stage 3, reported with key 5.
                long size = scanner.engine.getApkSize();
                scanner.onItemFinished(3, size);
                scanner.appendReport(size, "5");
                scanner.keySizes.put("5", size);
                //如果当前有多个回调，需要复制出来
                final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                if (cpycallbacks.size() > 0) {
                    for (JunkResult cb : cpycallbacks) {
                        if (cb != null && cb.cleanState != null) {
                            cb.cleanState.onStageFinished(3, size);
                        }
                    }
                }
                break;
            }
            case 27: {
                // Bit 1 of scanType reports the leftover size as stage 1 with key 3; bit 2 reports
                // the file cache size as stage 1 without a report entry or key. With both bits
                // set, stage 1 is reported twice.
                if ((scanner.scanType & 1) != 0) {
                    long sysSize = scanner.engine.getLeftoverSize();
                    //如果当前有多个回调，需要复制出来
                    final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                    if (cpycallbacks.size() > 0) {
                        for (JunkResult cb : cpycallbacks) {
                            if (cb != null && cb.cleanState != null) {
                                cb.cleanState.onStageFinished(1, sysSize);
                            }
                        }
                    }
                    scanner.onItemFinished(1, sysSize);
                    scanner.appendReport(sysSize, "3");
                    scanner.keySizes.put("3", sysSize);
                }
                if ((scanner.scanType & 2) != 0) {
                    //如果当前有多个回调，需要复制出来
                    final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                    if (cpycallbacks.size() > 0) {
                        for (JunkResult cb : cpycallbacks) {
                            if (cb != null && cb.cleanState != null) {
                                if (cb.cleanState != null) {
                                    cb.cleanState.onStageFinished(1, scanner.engine.getFileCacheSize());
                                }
                            }
                        }
                    }
                    scanner.onItemFinished(1, scanner.engine.getFileCacheSize());
                }
                break;
            }
            case 5: {
                // The SD cache size is stage 0 with key 2 under bit 1; under bit 2 the installed
                // APK size is reported as stage 0 without a report entry or key.
                long apkSize = scanner.engine.getSdCacheSize();
                if ((scanner.scanType & 1) != 0) {
                    final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                    if (cpycallbacks.size() > 0) {
                        for (JunkResult cb : cpycallbacks) {
                            if (cb != null && cb.cleanState != null) {
                                if (cb.cleanState != null) {
                                    cb.cleanState.onStageFinished(0, apkSize);
                                }
                            }
                        }
                    }
                    scanner.onItemFinished(0, apkSize);
                    scanner.appendReport(apkSize, "2");
                    scanner.keySizes.put("2", apkSize);
                }
                if ((scanner.scanType & 2) != 0) {
                    final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                    if (cpycallbacks.size() > 0) {
                        for (JunkResult cb : cpycallbacks) {
                            if (cb != null && cb.cleanState != null) {
                                if (cb.cleanState != null) {
                                    cb.cleanState.onStageFinished(0, scanner.engine.getInstalledApkSize());
                                }
                            }
                        }
                    }
                    scanner.onItemFinished(0, scanner.engine.getInstalledApkSize());
                }
                break;
            }
            case 42: {
                // The scan state is set to 42 even if the manager was already stopped; only the
                // rest is skipped.
                scanner.scanState = 42;
                NLog.d(CleanManagerImpl.TAG, "CommandInterface::::Scan End");
                if (!scanner.stopped) {
                    NLog.i(CleanManagerImpl.TAG, " MSG_HANDLER_SCAN_END 先获取数据 endScan()");
                    // Scan results are collected through onScanEnd before any analytics are sent.
                    scanner.onScanEnd(false);

                    if (PermissionUtils2.hasExternalStoragePermission()) {
                        NLog.d(CleanManagerImpl.TAG, "permission open");
                        // The first scan with storage permission sends the event with 0 and stores
                        // 1; every later one sends 1.
                        if (CloudControlPrefs.getInstance().getJunkScan() == 0) {
                            AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("3,2,4", String.valueOf(scanner.scanCount),
                                    0));
                            CloudControlPrefs.getInstance().setJunkScan(1);
                        } else {
                            AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("3,2,4", String.valueOf(scanner.scanCount),
                                    1));
                        }
                        AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("3,2,5", String.valueOf(scanner.preCheckedSize)));
                    } else {
                        NLog.d(CleanManagerImpl.TAG, "permission close");
                        AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("3,7,4", String.valueOf(scanner.scanCount)));
                        AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("3,7,6", String.valueOf(scanner.preCheckedSize)));
                    }

                    NLog.i(CleanManagerImpl.TAG, " MSG_HANDLER_SCAN_END  pauseScan");
                }
                break;
            }
            case 16: {
                NLog.d(CleanManagerImpl.TAG, "msg handler remove data item");
                if (msg.obj instanceof JunkItem) {
                    final JunkItem item = (JunkItem) msg.obj;
                    // Type 1 items toast once outside quick clean; type 4 items toast every time.
                    if (!systemItemRemoved && item.getType() == 1) {
                        if (!scanner.quickClean) {
                            systemItemRemoved = true;
                        }
                        ToastUtils.showToast(R.string.r6);
                    } else if (item.getType() == 4) {
                        ToastUtils.showToast(R.string.r7);
                    }
                } else if (msg.obj instanceof APKModel) {
                    ((APKModel) msg.obj).getApkSize();
                } else if (msg.obj instanceof AppJunkInfo) {
                    ((AppJunkInfo) msg.obj).getCleanSize();
                } else if (msg.obj instanceof ProcessModel) {
                    ((ProcessModel) msg.obj).getMemorySize();
                    if (!processRemoved && !scanner.quickClean) {
                        processRemoved = true;
                    }
                } else if (msg.obj instanceof CacheJunkBean) {
                    try {
                        CacheJunkBean bean = (CacheJunkBean) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both size counters pass through clampSize after every removed item, whatever its
                // type.
                scanner.cleanSize = CleanManagerImpl.clampSize(scanner.cleanSize);
                scanner.preCheckedSize = CleanManagerImpl.clampSize(scanner.preCheckedSize);
                break;
            }
            case 13: {
                // Only the first 13 while cleaning acts: clearing the flag first makes repeats do
                // nothing, and the report is saved before callbacks hear the final size.
                if (scanner.cleaning) {
                    scanner.cleaning = false;
                    scanner.reportAndSave();
                    if (scanner.callbacks.size() > 0) {
                        final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                        for (JunkResult cb : cpycallbacks) {
                            if (cb != null && cb.cleanState != null) {
                                String tip = scanner.engine.getCleanTips().toString();
                                // Drops the first character of the tips text when it is longer
                                // than one character, so "xabc" becomes "abc".
                                if (tip.length() > 1) {
                                    tip = tip.substring(1);
                                }
                                cb.cleanState.onSizeUpdate(scanner.preCheckedSize, tip);
                            }
                        }
                    }
                }
                break;
            }
            case 35: {
                // obj must be a Long; it raises the size animation target directly.
                scanner.preCheckedSize += (Long) msg.obj;
                NLog.i(CleanManagerImpl.TAG, "#########  mPreCheckedSize = " + scanner.preCheckedSize + ", msg.obg = " + msg.obj);
                break;
            }
            case 100: {
                // Memory is stage 7 and adds no report entry or key.
                long size = scanner.engine.getMemorySize();
                scanner.onItemFinished(7, size);
                //如果当前有多个回调，需要复制出来
                final CopyOnWriteArrayList<JunkResult> cpycallbacks = new CopyOnWriteArrayList<JunkResult>(scanner.callbacks);
                if (cpycallbacks.size() > 0) {
                    for (JunkResult cb : cpycallbacks) {
                        if (cb != null && cb.cleanState != null) {
                            cb.cleanState.onStageFinished(7, size);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
