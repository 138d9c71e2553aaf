/*
 * Serializes the junk engine's scan and clean events onto the Looper it is given: worker callbacks
 * post numbered messages, and handleMessage dispatches each by its what code to the engine's scan
 * listener or to engine methods on that one thread. Each category-finish code reports its category
 * done and then may run the engine's all-done step. Item-found codes are dropped once
 * engine.stopped is set. Clean codes remove cleaned items, forward progress, collect per-category
 * log lines and close the clean cycle. Every enqueue passes through sendMessageAtTime, which
 * refuses new messages after engine.destroyed is set.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralrobex.spaceplus.junk.engine.JunkLogger;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.CleanEntry;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.junk.engine.bean.RootCacheItem;
import com.ralrobex.spaceplus.junk.engine.task.CleanItem;
import com.ralrobex.spaceplus.junk.engine.task.ExtendedJunkItem;
import com.ralrobex.spaceplus.junk.engine.task.ScanRecord;
import com.ralrobex.spaceplus.junk.engine.task.ScanTaskResult;
import com.ralrobex.spaceplus.junk.stat.CleanReporter;
import com.ralrobex.spaceplus.util.ScanCache;
import com.ralrobex.spaceplus.util.cache.CacheHolder;
import com.ralsadex.framework.log.NLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

class JunkEngineImpl$1 extends Handler {

    /**
     * Back-reference whose fields (listener, flags, logs, progress, locks) this handler reads and
     * changes while it handles messages.
     */
    final JunkEngineImpl engine;

    /**
     * The Looper passed here decides which thread runs handleMessage, and so which thread every
     * listener callback below runs on.
     */
    JunkEngineImpl$1(JunkEngineImpl junkengineimpl1, Looper looper) {
        super(looper);
        engine = junkengineimpl1;
    }

    // Messages are dropped once the engine has been shut down.
    @Override
    public boolean sendMessageAtTime(Message message, long l) {
        // In android.os.Handler, sendMessage, sendEmptyMessage and delayed sends all end up here,
        // so this one check gates every post. Holding sendLock makes the destroyed check and the
        // enqueue one step for any code that takes the same lock. A refused message returns false,
        // as a failed enqueue does.
        synchronized (engine.sendLock) {
            boolean flag = false;
            if(!engine.destroyed) {
                flag = super.sendMessageAtTime(message, l);
            }
            return flag;
        }
    }

    @Override
    public void handleMessage(Message message) {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        NLog.i(JunkEngineImpl.TAG, "sys cache msg.what::: %d", message.what);
        // Dispatch on the message code; codes with no case fall to default and are ignored.
        switch (message.what) {
            // System cache scan done: the progress tracker is finished before the listener hears
            // of it.
            case 4:
                engine.sysCacheProgress.finish();
                NLog.i(JunkEngineImpl.TAG, " onFinishSysCacheScan");
                engine.scanListener.onSysCacheScanFinish();
                // The all-done step runs only when the listener says every category has finished
                // and scanFinishHandled is still false. The same check follows each
                // category-finish case below, so whichever category reports last triggers it.
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            case 5:
                engine.scanListener.onSdCacheScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            case 6:
                engine.scanListener.onLeftoverScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            // Found-item cases are skipped once the engine is stopped, so results still queued
            // from a cancelled scan never reach the listener. Finish cases are not gated this way.
            case 7:
                if(!engine.stopped) {
                    NLog.i(JunkEngineImpl.TAG, " cache item onFoundItem %s, size %s",
                            ((JunkItem) message.obj).getPath(),
                            ((JunkItem) message.obj).getSize());
                    engine.scanListener.onCacheItemFound((JunkItem) message.obj);
                }
                break;
            case 8:
                // arg1 is passed through to the listener unchanged alongside the payload.
                if(!engine.stopped)
                    engine.scanListener.onRubbishItemFound(message.arg1, (AppJunkInfo) message.obj);
                break;
            case 9:
                if(!engine.stopped)
                    engine.scanListener.onTaskResultFound(message.arg1, (ScanTaskResult) message.obj);
                break;
            case 12:
                engine.scanListener.onAdvScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            // End of a clean cycle. The order is fixed: drop the task, fire onCleanFinish once and
            // clear its pending flag, release the power lock, log the summary, then go back to
            // IDLE and clear scan results.
            case 13:
                engine.cleanTask = null;
                if(engine.cleanFinishPending) {
                    engine.scanListener.onCleanFinish();
                    engine.cleanFinishPending = false;
                }
                if(engine.powerLock != null)
                    engine.powerLock.release();
                JunkLogger.writeLog(engine.getCleanSummary());
                engine.engineStatus = JunkEngine$EM_ENGINE_STATUS.IDLE;
                engine.handler.sendMessage(engine.handler.obtainMessage(90, 0, 0));
                new ScanResultHolder().clear();
                engine.notifyCleanDone();
                break;
            // Skipped when the listener is null or the payload is not a BaseJunkBean; instanceof
            // already rejects a null payload.
            case 16:
                if(message.obj != null && engine.scanListener != null && message.obj instanceof BaseJunkBean)
                    engine.scanListener.updateItem((BaseJunkBean) message.obj, 0);
                break;
            case 19:
                engine.scanListener.onTempFolderScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            case 21:
                NLog.i(JunkEngineImpl.TAG, " onFinishSysFixedCacheScan");
                engine.scanListener.onSysFixedCacheScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            case 24:
                if(!engine.stopped)
                    engine.onApkFound((APKModel) message.obj);
                break;
            case 25:
                engine.scanListener.onApkScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            // Whole scan finished: releases the power lock, lets the engine finish, clears the
            // CacheHolder singleton and ScanCache, then marks the engine IDLE.
            case 28:
                NLog.e(JunkEngineImpl.TAG, "<--->\u626b\u63cf\u5b8c\u6210--->JunkEngineMsg.MSG_HANDLER_FINISH_SCAN");
                if(engine.powerLock != null)
                    engine.powerLock.release();
                engine.finishScan();
                CacheHolder.getInstance().clear();
                ScanCache.reset();
                engine.engineStatus = JunkEngine$EM_ENGINE_STATUS.IDLE;
                break;
            case 32:
                engine.scanListener.onThumbnailScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            case 57:
                if(message.obj != null && engine.scanListener != null && message.obj instanceof BaseJunkBean)
                    engine.scanListener.addItem((BaseJunkBean) message.obj);
                break;
            case 58:
                if(!engine.stopped)
                    engine.scanListener.onRootCacheItemFound((RootCacheItem) message.obj);
                break;
            case 59:
                NLog.i(JunkEngineImpl.TAG, " onFinishRootCacheScan");
                engine.scanListener.onRootCacheScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            // The Boolean result is stored before onCleanTaskFinish, so that method can read it.
            case 62:
                engine.cleanResult = (Boolean) message.obj;
                // The what code itself (62, 64, 68, 72, 93 or 96) is handed over so the engine can
                // tell which clean task ended.
                engine.onCleanTaskFinish(message.what);
                break;
            // Removes the parent item that JunkEngineImpl$10 posts after its child entries.
            case 63: {
                JunkItem junkitem = (JunkItem) message.obj;
                engine.removeJunkItem(junkitem);
                break;
            }
            case 64:
                engine.onCleanTaskFinish(message.what);
                break;
            // One cleaned cache entry. The payload is read as an ExtendedJunkItem for its paths
            // and as a CleanItem whose data is a CleanEntry; the bean is removed only if the entry
            // did not fail.
            case 65: {
                ExtendedJunkItem extendedjunkitem3 = (ExtendedJunkItem) message.obj;
                CleanEntry entry = (CleanEntry) ((CleanItem) message.obj).data;
                BaseJunkBean bean = entry.getBean();
                JunkItem junkitem2 = (JunkItem) bean;
                if(bean != null && !entry.isFailed())
                    engine.removeJunkItem(junkitem2);
                // An absent or empty path list logs as an empty string.
                String paths = extendedjunkitem3 != null && extendedjunkitem3.paths != null && extendedjunkitem3.paths.size() > 0
                        ? extendedjunkitem3.paths.toString() : "";
                NLog.i(JunkEngineImpl.TAG, "sd--clean--item--path:" + paths);
                break;
            }
            // Progress codes 66, 70, 74 and 78 all pass their raw payload to updateCleanProgress.
            case 66:
                engine.updateCleanProgress(message.obj);
                break;
            // Log for a cleaned cache entry: a non-empty line built with the engine's date format
            // goes to the log and into cacheCleanLogs, and the cleaned size is reported to
            // CleanReporter. JunkEngineImpl$10 posts this right after 65 for each child.
            case 67: {
                ExtendedJunkItem extendedjunkitem = (ExtendedJunkItem) message.obj;
                BaseJunkBean bean = ((CleanEntry) ((CleanItem) message.obj).data).getBean();
                JunkItem junkitem3 = (JunkItem) bean;
                if(bean != null) {
                    String s2 = JunkLogger.buildLog(engine.getDateFormat(), extendedjunkitem, junkitem3);
                    if(!TextUtils.isEmpty(s2)) {
                        NLog.i(JunkEngineImpl.TAG, s2);
                        engine.cacheCleanLogs.add(s2);
                    }
                    NLog.i(JunkEngineImpl.TAG, "clean info name:" + junkitem3.getAppName() + ", pkg:" + junkitem3.getPackageName());
                    CleanReporter.reportClean(junkitem3.getAppName(), junkitem3.getPackageName(), extendedjunkitem.cleanedSize);
                }
                break;
            }
            case 68:
                engine.onCleanTaskFinish(message.what);
                break;
            // Cleaned rubbish entry: the AppJunkInfo bean is removed unless the entry is marked
            // failed.
            case 69: {
                NLog.d(JunkEngineImpl.TAG, "msg rub clean item");
                ExtendedJunkItem extendedjunkitem4 = (ExtendedJunkItem) message.obj;
                CleanEntry entry = (CleanEntry) ((CleanItem) message.obj).data;
                BaseJunkBean bean = entry.getBean();
                AppJunkInfo appjunkinfo = (AppJunkInfo) bean;
                if(bean != null && !entry.isFailed())
                    engine.removeJunkItem(appjunkinfo);
                break;
            }
            case 70:
                engine.updateCleanProgress(message.obj);
                break;
            // Rubbish clean log: non-empty lines are collected into rubbishCleanLogs; nothing is
            // reported.
            case 71: {
                ExtendedJunkItem extendedjunkitem5 = (ExtendedJunkItem) message.obj;
                BaseJunkBean bean = ((CleanEntry) ((CleanItem) message.obj).data).getBean();
                AppJunkInfo appjunkinfo1;
                if(bean != null)
                    appjunkinfo1 = (AppJunkInfo) bean;
                else
                    appjunkinfo1 = null;
                if(appjunkinfo1 != null) {
                    String s = JunkLogger.buildLog(engine.getDateFormat(), extendedjunkitem5, appjunkinfo1);
                    if(!TextUtils.isEmpty(s)) {
                        engine.rubbishCleanLogs.add(s);
                        NLog.i(JunkEngineImpl.TAG, s);
                    }
                }
                break;
            }
            case 72:
                engine.onCleanTaskFinish(message.what);
                break;
            // For APKs the CleanItem data is the APKModel itself, not a CleanEntry wrapper.
            case 73: {
                APKModel apkmodel = (APKModel) ((CleanItem) message.obj).data;
                if(apkmodel != null)
                    engine.removeJunkItem(apkmodel);
                break;
            }
            case 74:
                engine.updateCleanProgress(message.obj);
                break;
            // APK clean log: a non-empty line goes into apkCleanLogs.
            case 75: {
                ExtendedJunkItem extendedjunkitem1 = (ExtendedJunkItem) message.obj;
                if((APKModel) extendedjunkitem1.data != null) {
                    String s5 = JunkLogger.buildLog(engine.getDateFormat(), extendedjunkitem1);
                    if(!TextUtils.isEmpty(s5)) {
                        NLog.d(JunkEngineImpl.TAG, s5.toString());
                        engine.apkCleanLogs.add(s5);
                    }
                }
                break;
            }
            // Media removal uses the MediaFile carried directly as the CleanItem data.
            case 77: {
                MediaFile mediafile = (MediaFile) ((CleanItem) message.obj).data;
                if(mediafile != null)
                    engine.removeJunkItem(mediafile);
                break;
            }
            case 78:
                engine.updateCleanProgress(message.obj);
                break;
            // Writes only a debug line, "uptime : size:path:"; nothing is collected in the engine.
            case 79: {
                MediaFile mediafile = (MediaFile) ((CleanItem) message.obj).data;
                if(mediafile != null) {
                    StringBuilder builder = new StringBuilder(String.valueOf(SystemClock.uptimeMillis()))
                            .append(" : ").append(mediafile.getSize()).append(":").append(mediafile.getPath()).append(":");
                    NLog.d(JunkEngineImpl.TAG, "media--clean--info: " + builder.toString());
                }
                break;
            }
            // Scan-record debug line, posted by JunkEngineImpl$10 for event 4, in the form "uptime
            // : name:value"; skipped when the item or its record is null.
            case 80: {
                JunkItem junkitem = (JunkItem) message.obj;
                if(junkitem != null) {
                    ScanRecord record = junkitem.getScanInfo();
                    if(record != null) {
                        StringBuilder builder = new StringBuilder(String.valueOf(SystemClock.uptimeMillis()))
                                .append(" : ").append(record.name).append(":").append(record.value);
                        NLog.d(JunkEngineImpl.TAG, builder.toString());
                    }
                }
                break;
            }
            // Clears all three clean-log lists and the log text, so lines from an earlier clean
            // are not mixed into the next one.
            case 82:
                engine.cleanLogText = "";
                engine.cacheCleanLogs.clear();
                engine.rubbishCleanLogs.clear();
                engine.apkCleanLogs.clear();
                break;
            case 93:
                engine.onCleanTaskFinish(message.what);
                break;
            // Unlike 65 and 69, this removal and the one in 97 do not check entry.isFailed().
            case 94: {
                JunkItem junkitem = (JunkItem) ((CleanEntry) ((CleanItem) message.obj).data).getBean();
                engine.removeJunkItem(junkitem);
                break;
            }
            case 96:
                engine.onCleanTaskFinish(message.what);
                break;
            case 97: {
                RootCacheItem rootcacheitem = (RootCacheItem) ((CleanEntry) ((CleanItem) message.obj).data).getBean();
                engine.removeJunkItem(rootcacheitem);
                break;
            }
            case 100:
                engine.scanListener.onAudioScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            case 101:
                engine.scanListener.onVideoScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            // Three media-found codes share one listener callback.
            case 102:
            case 107:
            case 123:
                if(!engine.stopped)
                    engine.scanListener.onMediaFileFound((MediaFile) message.obj);
                break;
            case 105:
                engine.scanListener.onImageScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            case 106:
                engine.scanListener.onOtherMediaScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            // The boolean result of removeItem is ignored; arg1 is passed as the position or key.
            case 113:
                if(!engine.scanListener.removeItem(message.arg1, (BaseJunkBean) message.obj)) {}
                break;
            // Inserts the bean at the place given by arg1.
            case 114:
                engine.scanListener.insertItem(message.arg1, (BaseJunkBean) message.obj);
                break;
            case 119:
                engine.scanListener.onScreenshotCompressScanFinish();
                if(engine.scanListener.isAllScanFinish() && !engine.scanFinishHandled)
                    engine.onAllScanFinish();
                break;
            // Status text for the system cache scan, posted by JunkEngineImpl$12$1; other scans
            // call onScanStatusChanged directly from their callbacks.
            case 120:
                NLog.i(JunkEngineImpl.TAG, "MSG_HANDLER_SYS_CACHE_SCAN_STATUS");
                engine.scanListener.onScanStatusChanged(JunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE, (String) message.obj);
                break;
            // Advances the tracker set up by 122.
            case 121:
                NLog.i(JunkEngineImpl.TAG, "MSG_HANDLER_SYS_CACHE_SCAN_PROGRESS_STEP");
                engine.sysCacheProgress.step();
                break;
            // Sets up the system cache tracker from engine.progressBase and then sets its total
            // from arg1. It has to arrive before any 121 step or the 4 finish.
            case 122:
                NLog.i(JunkEngineImpl.TAG, "MSG_HANDLER_SYS_CACHE_SCAN_PROGRESS_START %d,%d", message.arg1, engine.progressBase);
                engine.sysCacheProgress.init(engine.progressBase, 1100, true);
                engine.sysCacheProgress.setTotal(message.arg1);
                break;
            // Batch removal: each MediaFile in the list is removed in turn; non-list payloads are
            // ignored.
            case 124:
                if(message.obj != null && message.obj instanceof ArrayList) {
                    ArrayList list = (ArrayList) message.obj;
                    if(list != null) {
                        for(MediaFile file : (ArrayList<MediaFile>) list) {
                            engine.removeJunkItem(file);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
