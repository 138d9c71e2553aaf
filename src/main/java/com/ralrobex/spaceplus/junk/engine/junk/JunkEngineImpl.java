package com.ralrobex.spaceplus.junk.engine.junk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.HandlerThread;
import android.os.PowerManager;

import com.ralrobex.spaceplus.base.callback.ScanCallback;
import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.c.JunkScanCallback;
import com.ralrobex.spaceplus.junk.data.JunkHistoryRecords;
import com.ralrobex.spaceplus.junk.engine.ProgressMonitor;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.CleanEntry;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.junk.engine.bean.RootCacheItem;
import com.ralrobex.spaceplus.junk.engine.task.AbstractPathProvider;
import com.ralrobex.spaceplus.junk.engine.task.ApkFileScanTask;
import com.ralrobex.spaceplus.junk.engine.task.AppLeftoverScanTask;
import com.ralrobex.spaceplus.junk.engine.task.BigFileScanTask;
import com.ralrobex.spaceplus.junk.engine.task.CacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.ExtendedJunkItem;
import com.ralrobex.spaceplus.junk.engine.task.RootCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.ScreenShotsCompressScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SdCardCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SysCacheCleanTask;
import com.ralrobex.spaceplus.junk.engine.task.SysCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SysFixedCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.UselessThumbnailScanTask;
import com.ralrobex.spaceplus.junk.runner.DefaultTaskRunner;
import com.ralrobex.spaceplus.util.PermissionUtils2;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Runs one junk scan at a time: builds a task for each part of the request, runs them, and hands
 * each data type's results to its listener as the parts end; then cleans the entries it is given.
 * Task events come in on worker threads and are handled in order on the engine's own thread.
 */
public class JunkEngineImpl implements JunkEngine {

    static final String TAG = JunkEngineImpl.class.getSimpleName();

    static final int KSCAN_BIGFILE_STEP = 1500;
    static final int KSCAN_APK_TIME_STEP = 1000;
    static final int KSCAN_APK_TEMPFOLDER_STEP = 500;

    /** Results of an earlier scan are handed on again when younger than this. */
    private static final long FETCH_TIME = 2 * 60 * 1000L;

    /**
     * Static, so the setting holds for every engine in the process.
     */
    private static boolean sysCacheScanDisabled = false;

    final Object sendLock = new Object();
    volatile boolean destroyed = false;
    final JunkEngineImpl$1 handler;
    final ProgressMonitor sysCacheProgress;
    int progressBase = 0;
    ScanProgressListener progressListener;

    JunkRequest junkRequest;
    JunkCleanContext scanListener;
    final StopFlag scanSetting = new StopFlag();
    DefaultTaskRunner taskRunner;
    ScanCallback proxyScanCallback;
    volatile boolean scanFinished = false;
    boolean scanFinishHandled = false;
    volatile boolean stopped = false;
    volatile boolean stopFlag = false;
    int totalProgress = 0;
    ScanTask rootCacheTask;
    boolean sdCardScanEnabled = true;
    List<PackageInfo> installedPackages;
    private Runnable scanEndListener;
    private Runnable cleanEndListener;

    JunkEngine$EM_ENGINE_STATUS engineStatus = JunkEngine$EM_ENGINE_STATUS.IDLE;
    PowerManager.WakeLock powerLock;

    DefaultTaskRunner cleanTask;
    boolean cleanFinishPending = false;
    Boolean cleanResult;
    private JunkScanCallback cleanCallback;
    private int pendingCleanTasks;
    private long cleanedSize;
    String cleanLogText = "";
    final List<String> cacheCleanLogs = Collections.synchronizedList(new ArrayList<String>());
    final List<String> rubbishCleanLogs = Collections.synchronizedList(new ArrayList<String>());
    final List<String> apkCleanLogs = Collections.synchronizedList(new ArrayList<String>());

    public JunkEngineImpl() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new JunkEngineImpl$1(this, thread.getLooper());
        sysCacheProgress = new ProgressMonitor(new ProgressForwarder(this), 0);
    }

    static boolean isSysCacheScanDisabled() {
        return sysCacheScanDisabled;
    }

    public static void setSysCacheScanDisabled(boolean disabled) {
        sysCacheScanDisabled = disabled;
    }

    public void setRequest(JunkRequest request) {
        junkRequest = request;
    }

    public void setProgressListener(ScanProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Runs on the engine's thread once every part of the scan has ended.
     */
    public void setScanEndListener(Runnable listener) {
        scanEndListener = listener;
    }

    /**
     * Runs on the engine's thread when a clean has ended.
     */
    public void setCleanEndListener(Runnable listener) {
        cleanEndListener = listener;
    }

    public JunkEngine$EM_ENGINE_STATUS getEngineStatus() {
        return engineStatus;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    long getFetchTime() {
        return FETCH_TIME;
    }

    /**
     * Starts the scan of the request on a new thread; false while a scan or clean is running.
     */
    public boolean startScan() {
        // Without a request, no scan starts.
        if (junkRequest == null || engineStatus != JunkEngine$EM_ENGINE_STATUS.IDLE) {
            return false;
        }
        engineStatus = JunkEngine$EM_ENGINE_STATUS.SCANNING;
        // stopFlag is cleared here, before the scan thread starts. scanSetting is cleared in
        // prepareScan.
        stopFlag = false;
        new Thread(new JunkEngineImpl$12(this), TAG + "-scan").start();
        return true;
    }

    /**
     * Resets what a previous scan left: the per-scan results, the flags and the package list.
     */
    void prepareScan() {
        scanFinishHandled = false;
        stopped = false;
        totalProgress = 0;
        progressBase = 0;
        rootCacheTask = null;
        scanSetting.setStopped(false);
        scanListener = new JunkCleanContext(junkRequest);
        junkRequest.setContext(scanListener);
        Context context = BaseApplication.getContext();
        PackageManager pm = context.getPackageManager();
        // If the package list cannot be read, the tasks get an empty list instead of null.
        try {
            installedPackages = pm.getInstalledPackages(0);
        } catch (Exception e) {
            installedPackages = new ArrayList<PackageInfo>();
        }
        // The SD card is scanned only with storage permission.
        sdCardScanEnabled = JunkCleanContext.isPermissionGranted() || PermissionUtils2.hasExternalStoragePermission();
        acquirePowerLock(context);
        if (progressListener != null) {
            progressListener.onStart();
        }
    }

    private void acquirePowerLock(Context context) {
        try {
            if (powerLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                powerLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                // Not reference counted: repeated acquires by later scans or cleans need no
                // matching releases, and one release frees the lock.
                powerLock.setReferenceCounted(false);
            }
            // The lock times out by itself after 10 * 60 * 1000 = 600000 ms, ten minutes, even if
            // it is never released.
            powerLock.acquire(10 * 60 * 1000L);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
    }

    void setupSysCacheTask(SysCacheScanTask task) {
        task.setCallback(new JunkEngineImpl$13(this));
        task.setInstalledPackages(installedPackages);
    }

    void setupSysFixedCacheTask(SysFixedCacheScanTask task) {
        task.setInstalledPackages(installedPackages);
    }

    void setupRootCacheTask(RootCacheScanTask task) {
        task.setInstalledPackages(installedPackages);
        task.setCallback(new TaskRelay(this, JunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE, 58, 59));
    }

    /**
     * The returned callback takes the entries other tasks find, so the big file part leaves out
     * files that are listed elsewhere already.
     */
    ScanCallback setupBigFileTask(BigFileScanTask task) {
        final TaskRelay relay = new TaskRelay(this, JunkRequest.EM_JUNK_DATA_TYPE.BIGFILE, 57, 100);
        // The big file task tells each file it keeps as 64 (then 16) and its end as 2.
        task.setCallback(new ScanCallback() {
            @Override
            public void onEvent(int what, int arg1, int arg2, Object obj) {
                // Only the big file task's kept files (64) and its end (2) reach the relay, as 2
                // and 0; every other event becomes -1, which the relay does not act on. The proxy
                // callback still sees it.
                relay.onEvent(what == 64 ? 2 : what == 2 ? 0 : -1, arg1, arg2, obj);
            }
        });
        return new BigFileFeed(task);
    }

    ScanTask createSdCardCacheTask(JunkScanState state) {
        return new SdCardCacheScanTask(state);
    }

    void setupSdCardCacheTask(SdCardCacheScanTask task, boolean appCache, boolean advanced, ScanCallback bigFileCallback,
                              boolean separateFileScan, PackageInfo target) {
        task.setInstalledPackages(installedPackages);
        task.setScanParts(appCache, advanced);
        task.setTargetPackage(target);
        // When big files are scanned separately, this task does not feed its entries to the big
        // file task.
        task.setBigFileCallback(separateFileScan ? null : bigFileCallback);
        List<Integer> finishes = new ArrayList<Integer>();
        if (appCache) {
            finishes.add(5);
        }
        if (advanced) {
            finishes.add(12);
        }
        // With neither part asked for, the list is empty and the task's end sends nothing; the
        // runner's finish listener then closes SD cache.
        task.setCallback(new TaskRelay(this, JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE, 57, toArray(finishes)));
    }

    void setupUselessThumbnailTask(UselessThumbnailScanTask task) {
        task.setCallback(new TaskRelay(this, JunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, 57, 32));
    }

    ScanTask createAppLeftoverTask(JunkScanState state) {
        AppLeftoverScanTask task = new AppLeftoverScanTask(state);
        task.setCallback(new TaskRelay(this, JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER, 57, 6));
        return task;
    }

    void setupAppLeftoverTask(AppLeftoverScanTask task, ScanCallback bigFileCallback, boolean separateFileScan) {
        task.setInstalledPackages(installedPackages);
        // When big files are scanned separately, the leftover task does not feed the big file
        // task.
        task.setBigFileCallback(separateFileScan ? null : bigFileCallback);
    }

    void enableAppLeftoverType(AppLeftoverScanTask task, JunkRequest.EM_JUNK_DATA_TYPE type) {
        // Only ADVERTISEMENT turns on the ad rule. Other types have no effect here.
        if (type == JunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT) {
            task.setAdRuleEnabled(true);
        }
    }

    void setupScreenShotsCompressTask(ScreenShotsCompressScanTask task) {
        task.setCallback(new TaskRelay(this, JunkRequest.EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS, 102, 119));
    }

    /**
     * The APK task also finds temporary folders when asked to, and runs the fixed system cache
     * task handed to it; its end then ends those parts too.
     */
    void setupApkFileTask(ApkFileScanTask task, boolean tempFolder) {
        task.setTempFolderEnabled(tempFolder);
        // The APK task's end always closes the APK part (25). It also closes temporary folders
        // (19) when they were asked for, and fixed system cache (21) when that task was handed
        // over.
        List<Integer> finishes = new ArrayList<Integer>();
        finishes.add(25);
        if (tempFolder) {
            finishes.add(19);
        }
        if (task.hasSysFixedCacheTask()) {
            finishes.add(21);
        }
        task.setCallback(new TaskRelay(this, JunkRequest.EM_JUNK_DATA_TYPE.APKFILE, 24, toArray(finishes)));
    }

    private static int[] toArray(List<Integer> list) {
        int[] ret = new int[list.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    /**
     * Types of the request no task was queued for end at once, with nothing found; the runner's
     * end then closes whatever is still open.
     */
    void beforeRunTasks(DefaultTaskRunner runner) {
        final JunkRequest request = junkRequest;
        // Posted rather than run here, so these early finishes fall in order with task messages
        // already on the engine's thread.
        handler.post(() -> {
            for (JunkRequest.EM_JUNK_DATA_TYPE type : request.getTypes()) {
                if (!isQueued(request, type)) {
                    scanListener.finish(type);
                }
            }
            // Every type may already be closed, for example when no task was queued at all. The
            // flag makes sure the scan end is handled only once.
            if (scanListener.isAllScanFinish() && !scanFinishHandled) {
                onAllScanFinish();
            }
        });
        // The runner's end may come before some types were closed, for example after a stop.
        // finishAll closes them, and the flag keeps onAllScanFinish from running twice.
        runner.setFinishListener(() -> handler.post(() -> {
            if (!scanFinishHandled) {
                scanListener.finishAll();
                onAllScanFinish();
            }
        }));
    }

    private static boolean isQueued(JunkRequest request, JunkRequest.EM_JUNK_DATA_TYPE type) {
        switch (type) {
            case SYSCACHE:
                return request.isTypePushed(1);
            case SYSFIXEDCACHE:
                // The APK task also runs the fixed system cache task, so pushing the APK task (8)
                // queues this type too.
                return request.isTypePushed(256) || request.isTypePushed(8);
            case SDCACHE:
            case SDCACHE_ADV:
                return request.isTypePushed(2);
            case BIGFILE:
                return request.isTypePushed(4096);
            case APKFILE:
                return request.isTypePushed(8);
            case TEMPFOLDER:
            case TEMPFOLDER_ADV:
                // Temporary folders come from the APK task, or from the leftover task (4) when the
                // request has them cached.
                return request.isTypePushed(8) || (request.isCached(type) && request.isTypePushed(4));
            case APPLEFTOVER:
            case APPLEFTOVER_ADV:
            case ADVERTISEMENT:
                return request.isTypePushed(4);
            case USELESSTHUMBNAIL:
                return request.isTypePushed(32);
            case SCRSHOTSCOMPRESS:
                return request.isTypePushed(32768);
            case ROOTCACHE:
                // The root cache type is tied to the same pushed task as the SD cache (2).
                return request.isTypePushed(2);
            default:
                return false;
        }
    }

    void onAllScanFinish() {
        scanFinishHandled = true;
        scanFinished = true;
        sysCacheProgress.finish();
        handler.sendEmptyMessage(28);
    }

    void finishScan() {
        // Cleared so a later stopScan does not reach a runner that has already ended.
        taskRunner = null;
        if (scanEndListener != null) {
            scanEndListener.run();
        }
    }

    /**
     * Stops the running scan; the parts end with what they found so far.
     */
    public void stopScan() {
        stopFlag = true;
        stopped = true;
        scanSetting.setStopped(true);
        DefaultTaskRunner runner = taskRunner;
        // taskRunner is null once a scan has ended or when none was started. Stopping then only
        // sets the flags.
        if (runner != null) {
            runner.stop();
        }
    }

    void onApkFound(APKModel apk) {
        scanListener.onApkFound(apk);
    }

    String getDateFormat() {
        // A new SimpleDateFormat on every call, since one instance is not safe across threads.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Starts deleting the given entries; the clean callback hears of each one removed and of the
     * end (message 13). False while a scan or another clean is running.
     */
    public boolean startClean(List<BaseJunkBean> beans, JunkScanCallback callback) {
        if (engineStatus != JunkEngine$EM_ENGINE_STATUS.IDLE) {
            return false;
        }
        engineStatus = JunkEngine$EM_ENGINE_STATUS.CLEANING;
        cleanCallback = callback;
        cleanResult = null;
        cleanedSize = 0;
        cleanFinishPending = true;
        handler.sendEmptyMessage(82);
        acquirePowerLock(BaseApplication.getContext());

        final List<JunkItem> sysCaches = new ArrayList<JunkItem>();
        final List<JunkItem> sdCaches = new ArrayList<JunkItem>();
        final HashMap<String, List<JunkItem>> childItems = new HashMap<String, List<JunkItem>>();
        final List<BaseJunkBean> rubbish = new ArrayList<BaseJunkBean>();
        final List<BaseJunkBean> apks = new ArrayList<BaseJunkBean>();
        final List<BaseJunkBean> roots = new ArrayList<BaseJunkBean>();
        final List<BaseJunkBean> fixed = new ArrayList<BaseJunkBean>();
        for (BaseJunkBean bean : beans) {
            // null entries are skipped.
            if (bean == null) {
                continue;
            }
            // JunkItems are split by type: system cache and fixed system cache get their own
            // tasks, and every other type goes to the SD cache clean. Other beans are split by
            // class, and any unknown class is treated as rubbish.
            if (bean instanceof JunkItem) {
                JunkItem item = (JunkItem) bean;
                if (bean.getJunkType() == JunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE) {
                    sysCaches.add(item);
                } else if (bean.getJunkType() == JunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE) {
                    fixed.add(item);
                } else {
                    sdCaches.add(item);
                }
            } else if (bean instanceof APKModel) {
                apks.add(bean);
            } else if (bean instanceof RootCacheItem) {
                roots.add(bean);
            } else {
                rubbish.add(bean);
            }
        }

        DefaultTaskRunner runner = new DefaultTaskRunner();
        if (!sysCaches.isEmpty()) {
            SysCacheCleanTask task = new SysCacheCleanTask(sysCaches);
            task.setCallback(new CleanRelay(this, 63, 0, 0, 64));
            runner.pushTask(task, Integer.MAX_VALUE);
            pendingCleanTasks++;
        }
        if (!sdCaches.isEmpty()) {
            CacheScanTask task = new CacheScanTask(null);
            task.setPathProvider(new BeanPathProvider(sdCaches));
            task.setCallback(new JunkEngineImpl$10(this, childItems));
            runner.pushTask(task, Integer.MAX_VALUE);
            pendingCleanTasks++;
        }
        pushPathClean(runner, rubbish, new CleanRelay(this, 69, 70, 71, 68));
        pushPathClean(runner, apks, new CleanRelay(this, 73, 74, 75, 72));
        pushPathClean(runner, roots, new CleanRelay(this, 97, 0, 0, 96));
        pushPathClean(runner, fixed, new CleanRelay(this, 94, 0, 0, 93));
        cleanTask = runner;
        // With nothing to clean, the runner is never started and the end message goes out at once.
        if (pendingCleanTasks == 0) {
            handler.sendEmptyMessage(13);
            return true;
        }
        runner.start();
        return true;
    }

    private void pushPathClean(DefaultTaskRunner runner, List<BaseJunkBean> beans, CleanRelay relay) {
        if (beans.isEmpty()) {
            return;
        }
        CacheScanTask task = new CacheScanTask(null);
        task.setPathProvider(new BeanPathProvider(beans));
        task.setCallback(relay);
        runner.pushTask(task, Integer.MAX_VALUE);
        pendingCleanTasks++;
    }

    /**
     * One clean task has ended; the clean ends with the last one.
     */
    void onCleanTaskFinish(int what) {
        NLog.i(TAG, "clean task finished %d", what);
        // Clamped at zero so an extra finish cannot leave a negative count for the next clean. The
        // clean ends once, when the last task ends.
        if (--pendingCleanTasks <= 0) {
            pendingCleanTasks = 0;
            handler.sendEmptyMessage(13);
        }
    }

    /**
     * A deleted entry leaves the results; the clean callback counts it as cleaned.
     */
    void removeJunkItem(BaseJunkBean bean) {
        if (bean == null) {
            return;
        }
        // cleanedSize adds up the sizes of the entries removed in this clean. Failed system cache
        // entries never reach this point.
        cleanedSize += bean.getSize();
        JunkHistoryRecords.record(bean);
        if (scanListener != null) {
            scanListener.updateItem(bean, 0);
        }
        // Results kept for this type are dropped once any entry of it is deleted.
        JunkRequest.forgetResults(bean.getJunkType());
        if (cleanCallback != null) {
            cleanCallback.onJunkFound(bean);
        }
    }

    void updateCleanProgress(Object obj) {
        if (cleanCallback == null) {
            return;
        }
        if (obj instanceof String) {
            // A clean task reports progress either as a plain path or as an item, whose first path
            // is shown.
            cleanCallback.onPathScanned((String) obj);
        } else if (obj instanceof ExtendedJunkItem) {
            cleanCallback.onPathScanned(((ExtendedJunkItem) obj).getFirstPath());
        }
    }

    void notifyCleanDone() {
        if (cleanCallback != null) {
            cleanCallback.onProgressChanged(13);
        }
        if (cleanEndListener != null) {
            cleanEndListener.run();
        }
    }

    String getCleanSummary() {
        StringBuilder sb = new StringBuilder();
        // The summary is kept in cleanLogText as well as returned.
        sb.append("cleaned ").append(cleanedSize).append(" bytes");
        appendLogs(sb, cacheCleanLogs);
        appendLogs(sb, rubbishCleanLogs);
        appendLogs(sb, apkCleanLogs);
        cleanLogText = sb.toString();
        return cleanLogText;
    }

    private static void appendLogs(StringBuilder sb, List<String> logs) {
        // Iterating a Collections.synchronizedList needs its own lock held, or an add from another
        // thread can break the loop.
        synchronized (logs) {
            for (String log : logs) {
                sb.append('\n').append(log);
            }
        }
    }

    public long getCleanedSize() {
        return cleanedSize;
    }

    /**
     * Ends the engine's thread; no message is handled afterwards.
     */
    public void destroy() {
        // The tasks are stopped before the thread ends, so none keep running with no thread to
        // take their events.
        stopScan();
        synchronized (sendLock) {
            // destroyed is set under sendLock before the looper quits.
            destroyed = true;
        }
        // quitSafely still handles the messages already due. Messages sent later are not handled.
        handler.getLooper().quitSafely();
    }

    /**
     * Relays the events of a scan task to the engine: 1 is the path being scanned, 2 an entry found
     * (sent on as foundMsg), 0 the end of the task (sent on as each of finishMsgs).
     */
    static final class TaskRelay implements ScanCallback {
        private final JunkEngineImpl engine;
        private final JunkRequest.EM_JUNK_DATA_TYPE type;
        private final int foundMsg;
        private final int[] finishMsgs;

        TaskRelay(JunkEngineImpl engine, JunkRequest.EM_JUNK_DATA_TYPE type, int foundMsg, int... finishMsgs) {
            this.engine = engine;
            this.type = type;
            this.foundMsg = foundMsg;
            this.finishMsgs = finishMsgs;
        }

        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {
            ScanCallback proxy = engine.proxyScanCallback;
            if (proxy != null) {
                proxy.onEvent(what, arg1, arg2, obj);
            }
            switch (what) {
                case 0:
                    for (int msg : finishMsgs) {
                        engine.handler.sendEmptyMessage(msg);
                    }
                    break;
                case 1:
                    if (obj instanceof String && engine.scanListener != null) {
                        engine.scanListener.onScanStatusChanged(type, (String) obj);
                    }
                    break;
                case 2:
                    // An obj of null is never sent on.
                    if (obj != null && !engine.stopFlag) {
                        // The APK task also hands on the fixed system cache and temporary folders
                        // it finds; only APKs take the APK message.
                        int msg = foundMsg == 24 && !(obj instanceof APKModel) ? 57 : foundMsg;
                        // Sent through the handler so every result is handled on the engine's
                        // thread, in the order the tasks send them.
                        engine.handler.sendMessage(engine.handler.obtainMessage(msg, obj));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes the entries other tasks find and hands their paths to the big file task.
     */
    static final class BigFileFeed implements ScanCallback {
        private final BigFileScanTask task;

        BigFileFeed(BigFileScanTask task) {
            this.task = task;
        }

        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {
            // The event code is not checked: every event carrying a BaseJunkBean adds its path.
            if (obj instanceof BaseJunkBean) {
                task.addSelectedPath((BaseJunkBean) obj);
            }
        }
    }

    /**
     * Relays the events of a clean task: 2 an entry deleted (itemMsg, and logMsg when set), 3 a
     * path being deleted (progressMsg), 1 the end (finishMsg).
     */
    static final class CleanRelay implements ScanCallback {
        private final JunkEngineImpl engine;
        private final int itemMsg;
        private final int progressMsg;
        private final int logMsg;
        private final int finishMsg;

        CleanRelay(JunkEngineImpl engine, int itemMsg, int progressMsg, int logMsg, int finishMsg) {
            this.engine = engine;
            this.itemMsg = itemMsg;
            this.progressMsg = progressMsg;
            this.logMsg = logMsg;
            this.finishMsg = finishMsg;
        }

        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case 1:
                    // arg1 of 0 means the task succeeded, so the finish message carries
                    // Boolean.TRUE, and FALSE for any other value.
                    engine.handler.sendMessage(engine.handler.obtainMessage(finishMsg, Boolean.valueOf(arg1 == 0)));
                    break;
                case 2: {
                    if (!(obj instanceof BaseJunkBean)) {
                        break;
                    }
                    BaseJunkBean bean = (BaseJunkBean) obj;
                    // The system cache clean sends only the entries it removed, as the bean
                    // itself. Failures are dropped.
                    if (itemMsg == 63) {
                        if (arg1 == 0) {
                            engine.handler.sendMessage(engine.handler.obtainMessage(itemMsg, bean));
                        }
                        break;
                    }
                    // An entry with no path goes on with a null path.
                    String path = bean.getPaths().isEmpty() ? null : bean.getPaths().get(0);
                    CleanEntry entry = new CleanEntry(path, bean);
                    entry.setFailed(arg1 != 0);
                    // APKs and media files go on as the bean. Any other entry is wrapped with its
                    // path and whether its deletion failed.
                    Object data = bean instanceof APKModel || bean instanceof MediaFile ? bean : entry;
                    engine.handler.sendMessage(engine.handler.obtainMessage(itemMsg,
                            new ExtendedJunkItem(0, path, data, bean.getSize(), 0, 0, 0, 0, 0)));
                    // A log message goes only to relays given a non-zero logMsg, that is, rubbish
                    // and APK cleans.
                    if (logMsg != 0) {
                        engine.handler.sendMessage(engine.handler.obtainMessage(logMsg,
                                new ExtendedJunkItem(0, path, data, bean.getSize(), 0, 0, 0, 0, 0)));
                    }
                    break;
                }
                case 3:
                    // Relays given 0 as progressMsg send no path progress.
                    if (progressMsg != 0) {
                        engine.handler.sendMessage(engine.handler.obtainMessage(progressMsg, obj));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hands the paths of the entries to a clean task, one item per entry with the entry as data.
     */
    static final class BeanPathProvider extends AbstractPathProvider {
        private final Iterator<? extends BaseJunkBean> beans;

        BeanPathProvider(List<? extends BaseJunkBean> beans) {
            // The entries are copied first, so later changes to the caller's list do not touch
            // this iteration.
            this.beans = new ArrayList<BaseJunkBean>(beans).iterator();
        }

        @Override
        public synchronized com.ralrobex.spaceplus.junk.engine.task.JunkItem getJunkItem() {
            while (beans.hasNext()) {
                BaseJunkBean bean = beans.next();
                List<String> paths = bean.getPaths();
                // Entries without paths are skipped. null is returned once every entry has been
                // handed out.
                if (paths != null && !paths.isEmpty()) {
                    return new com.ralrobex.spaceplus.junk.engine.task.JunkItem(0, new LinkedList<String>(paths), bean, 0,
                            BaseJunkBean.FileType.Unknown, bean.getSize());
                }
            }
            return null;
        }
    }
}
