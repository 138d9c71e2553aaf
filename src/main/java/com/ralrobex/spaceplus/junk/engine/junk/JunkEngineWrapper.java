package com.ralrobex.spaceplus.junk.engine.junk;

import android.content.Context;
import android.os.Looper;

import com.ralrobex.spaceplus.base.utils.root.RootChecker;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.scan.BoostScanEngine;
import com.ralrobex.spaceplus.boost.engine.scan.ScanParams;
import com.ralrobex.spaceplus.boost.engine.task.BoostCleanEngine;
import com.ralrobex.spaceplus.boost.engine.task.CleanParams;
import com.ralrobex.spaceplus.boost.engine.config.BoostConfig;
import com.ralrobex.spaceplus.junk.engine.ObjectPool;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The junk engine as the screens see it: starts a standard (type 1) or deep (type 2) scan with the
 * memory scan beside it, keeps the results and the running sizes, turns them into the rows of the
 * result list, and cleans the rows it is given. Every change goes to the registered listeners as a
 * message on the main thread; 1000000001 carries an EngineUpdateInfo snapshot of the sizes.
 */
public class JunkEngineWrapper {

    static final String TAG = JunkEngineWrapper.class.getSimpleName();

    /** Engine states as carried in EngineUpdateInfo.status. */
    static final int STATE_IDLE = 0;
    static final int STATE_SCANNING = 1;
    static final int STATE_SCAN_FINISHED = 2;
    static final int STATE_CLEANING = 3;
    static final int STATE_CLEAN_FINISHED = 4;

    private static JunkEngineWrapper instance;

    final Context context;
    final Object handlerLock = new Object();
    boolean handlerClosed = false;
    final JunkEngineWrapper$1 handler;
    ArrayList<ScanMessageListener> messageListeners;
    volatile int engineState = STATE_IDLE;
    final AtomicInteger progress = new AtomicInteger();

    final AtomicLong totalSize = new AtomicLong();
    final AtomicLong checkedSize = new AtomicLong();
    final AtomicLong cleanedSize = new AtomicLong();
    final AtomicLong processSize = new AtomicLong();
    final AtomicLong processCheckedSize = new AtomicLong();
    final AtomicLong processCleanedSize = new AtomicLong();
    /** System cache sizes. */
    final AtomicLong extraSize = new AtomicLong();
    final AtomicLong extraCheckedSize = new AtomicLong();
    final AtomicLong extraCleanedSize = new AtomicLong();
    final AtomicLong advCheckedSize = new AtomicLong();
    final AtomicLong rubbishCheckedSize = new AtomicLong();
    final AtomicLong sdCacheCheckedSize = new AtomicLong();
    final AtomicLong tempFolderCheckedSize = new AtomicLong();
    long cleanTotalSize = 0;

    volatile List<BaseJunkBean> sysCacheList;
    volatile List<BaseJunkBean> sysFixedFileList;
    volatile List<BaseJunkBean> sdCacheList;
    volatile List<BaseJunkBean> sdCacheAdvList;
    volatile List<BaseJunkBean> appLeftoverList;
    volatile List<BaseJunkBean> appLeftoverAdvList;
    volatile List<BaseJunkBean> advFileList;
    volatile List<BaseJunkBean> tempFolderList;
    volatile List<BaseJunkBean> tempFolderAdvList;
    volatile List<BaseJunkBean> rubbishFileList;
    volatile List<BaseJunkBean> thumbnailList;
    volatile List<BaseJunkBean> generalJunkList;
    volatile List<BaseJunkBean> processJunkList;
    ArrayList<ProcessModel> processList;

    volatile boolean processFinished = false;
    /** The memory scan runs alone, without a junk scan. */
    boolean processOnly = false;
    final Object statusLock = new Object();
    boolean statusNotified = false;
    /** 1 once the sizes are to be taken from the results rather than the running counters. */
    int scanResultFlag = 0;
    volatile boolean junkScanned = false;
    volatile boolean processScanned = false;

    private ObjectPool updateInfoPool;
    private final JunkEngineImpl engine;
    private boolean memoryScanEnabled = true;
    private int scanType = 1;
    private int mode = 1;
    private List<JunkInfo> junkList;
    private List<JunkInfo> deepJunkList;
    private List<JunkInfo> cleanList;
    private final StringBuilder reportBuilder = new StringBuilder();
    private final HashMap<String, Long> reportSizes = new HashMap<String, Long>();
    private final StringBuilder cleanTips = new StringBuilder();

    public static synchronized JunkEngineWrapper getInstance() {
        if (instance == null) {
            instance = new JunkEngineWrapper(BaseApplication.getContext());
        }
        return instance;
    }

    private JunkEngineWrapper(Context context) {
        // A singleton keeps the application context, not the caller's; the given context is used
        // only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        handler = new JunkEngineWrapper$1(this, Looper.getMainLooper());
        engine = new JunkEngineImpl();
        engine.setScanEndListener(this::onJunkScanEnd);
        engine.setProgressListener(new EngineProgress());
    }

    ObjectPool getUpdateInfoPool() {
        if (updateInfoPool == null) {
            // The pool of 16 EngineUpdateInfo objects is made on first use.
            updateInfoPool = new ObjectPool(16, new JunkEngineWrapper$4(this));
        }
        return updateInfoPool;
    }

    public void registerListener(ScanMessageListener listener) {
        synchronized (handlerLock) {
            // Reopens the handler that release closed, at once, before the listener is added on
            // the handler thread.
            handlerClosed = false;
        }
        handler.post(new JunkEngineWrapper$2(this, listener));
    }

    public void unregisterListener(ScanMessageListener listener) {
        handler.post(new JunkEngineWrapper$3(this, listener));
    }

    /**
     * Adds the listener again, without a snapshot, unless it is registered already.
     */
    public void attachListener(ScanMessageListener listener) {
        handler.post(() -> {
            if (messageListeners == null) {
                messageListeners = new ArrayList<ScanMessageListener>();
            }
            if (!messageListeners.contains(listener)) {
                messageListeners.add(listener);
            }
        });
    }

    public void setMemoryScanEnabled(boolean enabled) {
        memoryScanEnabled = enabled;
    }

    /**
     * Starts a scan: type bit 1 is the standard scan, bit 2 the deep scan. needNotify asks the
     * listeners to push each type's results on as it ends.
     */
    public void startScan(int type, boolean needNotify) {
        scanType = type;
        resetSizes();
        // The listeners of an earlier scan (nothing unregisters a finished one) would take this
        // scan's end again and rebuild the rows, losing their check state: registerListener adds
        // this scan's own from the handler, after this.
        messageListeners = null;
        junkList = null;
        deepJunkList = null;
        cleanList = null;
        engineState = STATE_SCANNING;
        scanResultFlag = 0;
        junkScanned = false;
        processScanned = false;
        processFinished = false;
        processOnly = false;
        statusNotified = false;
        reportBuilder.setLength(0);
        reportSizes.clear();

        JunkRequest request = new JunkRequest();
        if ((type & 1) != 0) {
            RubbishScanListener rubbish = new RubbishScanListener(this);
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE, notify(new ItemScanListener(this), needNotify));
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.SYSFIXEDCACHE, notify(new SysFixedScanListener(this), needNotify));
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE, notify(new SdCacheScanListener(this), needNotify));
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER, notify(rubbish, needNotify));
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT, notify(new AdvScanCallback(this), needNotify));
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER, notify(new TempFolderScanListener(this), needNotify));
            // APK files share the leftover listener, whose needNotify was already set by the
            // APPLEFTOVER call above.
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.APKFILE, rubbish);
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, notify(new ThumbnailScanListener(this), needNotify));
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE, notify(new ScanProgressListener2(this), needNotify));
        }
        if ((type & 2) != 0) {
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV, notify(new SdCacheScanListener(this), needNotify));
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV, notify(new RubbishScanListener(this), needNotify));
            request.addType(JunkRequest.EM_JUNK_DATA_TYPE.BIGFILE, notify(new GeneralScanListener(this), needNotify));
        }
        engine.setRequest(request);
        // The parts pass their sizes and ends on only while listeners are registered, and
        // registerListener adds them from the handler: the engine starts there, after them.
        if (!handler.post(() -> startEngine(type))) {
            startEngine(type);
        }
    }

    private void startEngine(int type) {
        // A busy engine leaves the state idle and starts no memory scan, so no end ever follows
        // this request.
        if (!engine.startScan()) {
            NLog.e(TAG, "engine busy, scan not started");
            engineState = STATE_IDLE;
            return;
        }
        // The memory scan runs only for a standard scan with it enabled. Otherwise it counts as
        // finished at once, and the junk end alone finishes the scan.
        if (memoryScanEnabled && (type & 1) != 0) {
            startProcessScan();
        } else {
            processFinished = true;
            processScanned = true;
        }
    }

    private static com.ralrobex.spaceplus.base.scan.BaseScanListener notify(
            com.ralrobex.spaceplus.base.scan.BaseScanListener listener, boolean needNotify) {
        listener.needNotify = needNotify;
        return listener;
    }

    private void startProcessScan() {
        // A fresh list is set before the memory scan starts so its results are not mixed with an
        // earlier scan's.
        processList = new ArrayList<ProcessModel>();
        try {
            new BoostScanEngine(context, ScanParams.getDefault()).startScan(new JunkEngineWrapper$5(this));
            waitForProcessScan();
        } catch (Throwable t) {
            NLog.printStackTrace(t);
            processFinished = true;
            processScanned = true;
        }
    }

    /**
     * The memory scan ends on its own thread; its end is taken up here so the whole scan ends
     * once both parts have.
     */
    private void waitForProcessScan() {
        Thread waiter = new Thread(() -> {
            // Polls every 50 ms until the memory scan reports its end or the state leaves scanning
            // (stopScan sets processFinished). An interrupt returns without posting, so
            // processScanned stays false and this path never ends the scan.
            while (!processFinished && engineState == STATE_SCANNING) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // Both end flags are set and read only on the handler thread, so whichever of the two
            // parts ends second calls onScanFinished, and it is called once.
            handler.post(() -> {
                processScanned = true;
                if (junkScanned) {
                    onScanFinished();
                }
            });
        }, TAG + "-process");
        waiter.start();
    }

    private void onJunkScanEnd() {
        handler.post(() -> {
            junkScanned = true;
            if (processScanned) {
                onScanFinished();
            }
        });
    }

    private void onScanFinished() {
        // Ends each scan once: a late end after a stop, or one arriving during a clean, is
        // dropped.
        if (engineState != STATE_SCANNING) {
            return;
        }
        engineState = STATE_SCAN_FINISHED;
        scanResultFlag = 1;
        // The running counters are replaced by sums over the rows and the process list, so the
        // final sizes follow the check state the rows hold.
        recalculateSizes(true, totalSize, checkedSize, processSize, processCheckedSize, extraSize, extraCheckedSize);
        progress.set(100);
        if (messageListeners != null) {
            // The snapshot object comes from the pool rather than a new allocation.
            handler.sendMessage(handler.obtainMessage(1000000001, 0, 0,
                    ((EngineUpdateInfo) getUpdateInfoPool().obtain()).update(engineState, progress.get(),
                            totalSize.get(), checkedSize.get(), cleanedSize.get(), processSize.get(),
                            processCheckedSize.get(), processCleanedSize.get(), extraSize.get(),
                            extraCheckedSize.get(), extraCleanedSize.get())));
            handler.sendMessage(handler.obtainMessage(28, 0, 0, null));
        }
        // Passing SCANNING sends message 29, after the size snapshot and message 28.
        notifyStatus(JunkEngine$EM_ENGINE_STATUS.SCANNING);
    }

    /**
     * Stops the running scan; what was found so far stays.
     */
    public void stopScan() {
        engine.stopScan();
        // Setting processFinished lets the waiting thread exit and post the memory part's end.
        processFinished = true;
    }

    private void resetSizes() {
        progress.set(0);
        totalSize.set(0);
        checkedSize.set(0);
        cleanedSize.set(0);
        processSize.set(0);
        processCheckedSize.set(0);
        processCleanedSize.set(0);
        extraSize.set(0);
        extraCheckedSize.set(0);
        extraCleanedSize.set(0);
        advCheckedSize.set(0);
        rubbishCheckedSize.set(0);
        sdCacheCheckedSize.set(0);
        tempFolderCheckedSize.set(0);
        sysCacheList = null;
        sysFixedFileList = null;
        sdCacheList = null;
        sdCacheAdvList = null;
        appLeftoverList = null;
        appLeftoverAdvList = null;
        advFileList = null;
        tempFolderList = null;
        tempFolderAdvList = null;
        rubbishFileList = null;
        thumbnailList = null;
        generalJunkList = null;
        processJunkList = null;
        processList = null;
    }

    /**
     * Sets the totals from the results: everything found, and what of it is checked; the memory
     * part only when all is set.
     */
    void recalculateSizes(boolean all, AtomicLong total, AtomicLong checked, AtomicLong process, AtomicLong processChecked,
                          AtomicLong extra, AtomicLong extraChecked) {
        long t = 0;
        long c = 0;
        long e = 0;
        long ec = 0;
        // With bit 2 set only the deep rows are counted, even when bit 1 is set too. The call
        // builds the cached rows if none exist yet, and those rows then hold the check state for
        // the screens and the clean.
        for (JunkInfo info : (scanType & 2) != 0 ? getDeepJunkList(false, -1, false) : getJunkList(false, -1, false)) {
            t += info.getSize();
            if (info.isChecked()) {
                c += info.getSize();
            }
            if (info.getJunkType() == JunkInfo.TYPE_SYS_CACHE) {
                e += info.getSize();
                if (info.isChecked()) {
                    ec += info.getSize();
                }
            }
        }
        // The memory part counts only when all is set and a memory scan has made a list.
        if (all && processList != null) {
            long p = 0;
            long pc = 0;
            synchronized (processList) {
                for (ProcessModel model : processList) {
                    p += model.getMemorySize();
                    if (model.isChecked()) {
                        pc += model.getMemorySize();
                    }
                }
            }
            process.set(p);
            processChecked.set(pc);
            t += p;
            c += pc;
        }
        total.set(t);
        checked.set(c);
        extra.set(e);
        extraChecked.set(ec);
    }

    void notifyStatus(JunkEngine$EM_ENGINE_STATUS status) {
        NLog.i(TAG, "status %s, state %d", status, engineState);
        if (messageListeners != null) {
            // CLEANING goes out as message 14, every other status as 29.
            handler.sendMessage(handler.obtainMessage(status == JunkEngine$EM_ENGINE_STATUS.CLEANING ? 14 : 29, 0, 0, null));
        }
    }

    /**
     * Moves the progress on by step, up to max, and tells the listeners.
     */
    void advanceProgress(int step, int max) {
        // Capped at max: at 95 a step of 10 with max 100 gives 100. The message carries the step
        // and max, not the new value.
        int now = Math.min(max, progress.get() + step);
        progress.set(now);
        if (messageListeners != null) {
            handler.sendMessage(handler.obtainMessage(10, step, max, null));
        }
    }

    /**
     * Size of the entries of a result list: mode 1 counts only the checked ones.
     */
    long calcSize(List<BaseJunkBean> list, int mode) {
        long size = 0;
        if (list == null) {
            return size;
        }
        // The list is locked while it is read, as everywhere in this class that reads a result
        // list.
        synchronized (list) {
            for (BaseJunkBean bean : list) {
                // Null entries are skipped; any mode other than 1 counts every entry.
                if (bean != null && (mode != 1 || bean.isChecked())) {
                    size += bean.getSize();
                }
            }
        }
        return size;
    }

    /**
     * Hands each entry of a finished result list on to the listeners, as message 31.
     */
    void processScanResult(List<BaseJunkBean> list) {
        // Without listeners nothing is sent; otherwise one message 31 per entry, sent under the
        // list's lock.
        if (list == null || messageListeners == null) {
            return;
        }
        synchronized (list) {
            for (BaseJunkBean bean : list) {
                handler.sendMessage(handler.obtainMessage(31, 0, 0, bean));
            }
        }
    }

    /**
     * The rows of the result list of the standard scan, built once per scan so that the screens
     * and the clean share their check state. group -1 gives every group; withProcesses adds the
     * memory rows.
     */
    public synchronized List<JunkInfo> getJunkList(boolean refresh, int group, boolean withProcesses) {
        // refresh rebuilds the rows from the result lists and loses their check state; a clean
        // drops them too, so the next call rebuilds.
        if (junkList == null || refresh) {
            junkList = buildJunkList();
        }
        List<JunkInfo> ret = new ArrayList<JunkInfo>();
        for (JunkInfo info : junkList) {
            if (group != -1 && info.getSortOrder() != group) {
                continue;
            }
            if (!withProcesses && info.getJunkType() == JunkInfo.TYPE_PROCESS) {
                continue;
            }
            ret.add(info);
        }
        return ret;
    }

    /**
     * The rows of the deep scan: app caches (group 0), leftovers (1) and big files (7).
     */
    public synchronized List<JunkInfo> getDeepJunkList(boolean refresh, int group, boolean withProcesses) {
        if (deepJunkList == null || refresh) {
            deepJunkList = new ArrayList<JunkInfo>();
            deepJunkList.addAll(cacheRows(sdCacheAdvList, 0, true));
            for (BaseJunkBean bean : snapshot(appLeftoverAdvList)) {
                deepJunkList.add(row(bean, JunkInfo.TYPE_RESIDUAL, 1, true));
            }
            for (BaseJunkBean bean : snapshot(generalJunkList)) {
                deepJunkList.add(row(bean, JunkInfo.TYPE_BIG_FILE, 7, false));
            }
        }
        // A copy of the list is returned, but the JunkInfo objects are shared, so checks made by a
        // caller reach the clean.
        List<JunkInfo> ret = new ArrayList<JunkInfo>(deepJunkList);
        if (group == -1) {
            return ret;
        }
        List<JunkInfo> filtered = new ArrayList<JunkInfo>();
        for (JunkInfo info : ret) {
            if (info.getSortOrder() == group) {
                filtered.add(info);
            }
        }
        return filtered;
    }

    private List<JunkInfo> buildJunkList() {
        List<JunkInfo> ret = new ArrayList<JunkInfo>();
        ret.addAll(cacheRows(sdCacheList, 0, true));
        for (BaseJunkBean bean : snapshot(appLeftoverList)) {
            ret.add(row(bean, JunkInfo.TYPE_RESIDUAL, 1, true));
        }
        // Advertising, temporary folder and thumbnail entries all go to group 2.
        for (List<BaseJunkBean> list : new List[]{advFileList, tempFolderList, thumbnailList}) {
            for (BaseJunkBean bean : snapshot(list)) {
                ret.add(row(bean, JunkInfo.TYPE_RESIDUAL, 2, true));
            }
        }
        for (BaseJunkBean bean : snapshot(rubbishFileList)) {
            // Only APKs marked useless become rows; the other APK results are left out.
            if (bean instanceof APKModel && ((APKModel) bean).isUseless()) {
                ret.add(row(bean, JunkInfo.TYPE_APK, 3, true));
            }
        }
        // System cache rows start checked only on a rooted device.
        boolean rooted = RootChecker.getInstance().isRooted();
        List<BaseJunkBean> sys = new ArrayList<BaseJunkBean>(snapshot(sysCacheList));
        sys.addAll(snapshot(sysFixedFileList));
        for (JunkInfo info : cacheRows(sys, 4, rooted)) {
            // Overrides the TYPE_CACHE set by cacheRows, so recalculateSizes counts these rows
            // into the extra (system cache) sizes.
            info.setJunkType(JunkInfo.TYPE_SYS_CACHE);
            ret.add(info);
        }
        // Memory rows form group 5 and take the process's memory size as theirs.
        if (processList != null) {
            synchronized (processList) {
                for (ProcessModel model : processList) {
                    JunkInfo info = new JunkInfo();
                    info.setJunkType(JunkInfo.TYPE_PROCESS);
                    info.setType(JunkInfo.TYPE_PROCESS);
                    info.setSortOrder(5);
                    info.setProcessModel(model);
                    info.appName = model.getLabel();
                    info.packageName = model.getPackageName();
                    info.size = model.getMemorySize();
                    info.setChecked(model.isChecked());
                    ret.add(info);
                }
            }
        }
        return ret;
    }

    /**
     * One row per app, holding all its cache entries.
     */
    private static List<JunkInfo> cacheRows(List<BaseJunkBean> list, int group, boolean checked) {
        LinkedHashMap<String, JunkInfo> byPackage = new LinkedHashMap<String, JunkInfo>();
        for (BaseJunkBean bean : snapshot(list)) {
            if (!(bean instanceof JunkItem)) {
                continue;
            }
            JunkItem item = (JunkItem) bean;
            // Entries without a package name are grouped by path, so each such path gets its own
            // row.
            String key = item.getPackageName() != null ? item.getPackageName() : item.getPath();
            JunkInfo info = byPackage.get(key);
            if (info == null) {
                info = new JunkInfo();
                info.setJunkType(JunkInfo.TYPE_CACHE);
                info.setType(JunkInfo.TYPE_CACHE);
                info.setSortOrder(group);
                info.setJunkItems(new ArrayList<JunkItem>());
                info.appName = item.getAppName();
                info.packageName = item.getPackageName();
                byPackage.put(key, info);
            }
            // Each build sets the check state afresh, so a refresh drops what the user changed on
            // the old rows.
            item.setChecked(checked);
            info.getJunkItems().add(item);
            info.size += item.getSize();
            info.setChecked(checked);
        }
        // LinkedHashMap keeps the rows in the order each package first appeared.
        return new ArrayList<JunkInfo>(byPackage.values());
    }

    private static JunkInfo row(BaseJunkBean bean, int type, int group, boolean checked) {
        JunkInfo info = new JunkInfo();
        info.setJunkType(type);
        info.setType(type);
        info.setSortOrder(group);
        info.setJunkItems(new ArrayList<JunkItem>());
        if (bean instanceof APKModel) {
            APKModel apk = (APKModel) bean;
            info.setApkModel(apk);
            info.appName = apk.getName();
            info.packageName = apk.getPackageName();
        } else if (bean instanceof AppJunkInfo) {
            AppJunkInfo app = (AppJunkInfo) bean;
            info.setAppJunkInfo(app);
            info.appName = app.getAppName();
            info.packageName = app.getPackageName();
        }
        info.size = bean.getSize();
        info.setChecked(checked);
        return info;
    }

    /**
     * Copied under the list's own lock so the caller can iterate without holding it; a null list
     * gives an empty, unmodifiable list.
     */
    private static List<BaseJunkBean> snapshot(List<BaseJunkBean> list) {
        if (list == null) {
            return Collections.emptyList();
        }
        synchronized (list) {
            return new ArrayList<BaseJunkBean>(list);
        }
    }

    public long getTotalSize() {
        return totalSize.get();
    }

    /**
     * The rows the next clean works on.
     */
    public void setJunkList(List<JunkInfo> list) {
        cleanList = list;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Cleans the checked entries of the rows set by setJunkList, or all of them when selectAll is
     * set, and kills the checked processes.
     */
    public void setCleaning(boolean selectAll) {
        // Without setJunkList the clean takes the standard rows without the memory rows.
        List<JunkInfo> rows = cleanList != null ? cleanList : getJunkList(false, -1, false);
        List<BaseJunkBean> beans = new ArrayList<BaseJunkBean>();
        ArrayList<ProcessModel> processes = new ArrayList<ProcessModel>();
        long total = 0;
        for (JunkInfo info : rows) {
            // selectAll checks the shared rows themselves, so they stay checked afterwards.
            if (selectAll) {
                info.setChecked(true);
            }
            // Memory rows go to the process kill and never to the file clean.
            if (info.getProcessModel() != null) {
                if (info.isChecked()) {
                    processes.add(info.getProcessModel());
                }
                continue;
            }
            for (BaseJunkBean bean : info.getCheckedBeans()) {
                beans.add(bean);
                total += bean.getSize();
                addCleanTip(info.getSortOrder(), bean.getSize());
            }
        }
        // In mode 1 checked processes not among the rows are killed too; contains keeps a process
        // from being added twice.
        if (processList != null && mode == 1) {
            synchronized (processList) {
                for (ProcessModel model : processList) {
                    if (model.isChecked() && !processes.contains(model)) {
                        processes.add(model);
                    }
                }
            }
        }
        engineState = STATE_CLEANING;
        progress.set(0);
        cleanTotalSize = 0;
        cleanedSize.set(0);
        statusNotified = false;
        // With no processes there is no memory part to wait for.
        processFinished = processes.isEmpty();
        processOnly = beans.isEmpty() && !processes.isEmpty();
        NLog.i(TAG, "clean %d entries, %d bytes, %d processes", beans.size(), total, processes.size());
        engine.setCleanEndListener(this::onCleanEnd);
        // If the engine refuses the clean, the state goes back to scan finished and no process is
        // killed.
        if (!engine.startClean(beans, new JunkCleanListener(this))) {
            engineState = STATE_SCAN_FINISHED;
            return;
        }
        // Processes are killed only once the file clean has started.
        if (!processes.isEmpty()) {
            startProcessClean(processes);
        }
    }

    private void startProcessClean(ArrayList<ProcessModel> processes) {
        try {
            CleanParams params = new CleanParams();
            BoostConfig config = new BoostConfig();
            config.processList = processes;
            params.flags = 1;
            params.extras.put(1, config);
            new BoostCleanEngine(context, params).setListener(new JunkEngineWrapper$6(this));
        } catch (Throwable t) {
            NLog.printStackTrace(t);
            // A failure to set up the process clean counts the memory part as done.
            processFinished = true;
        }
    }

    private void addCleanTip(int group, long size) {
        String key = String.valueOf(group);
        Long old = reportSizes.get(key);
        // Sizes add up per group: two entries of group 2 with 100 and 50 bytes give "2" -> 150.
        reportSizes.put(key, (old == null ? 0 : old) + size);
        cleanTips.append(',').append(group).append('-').append(SizeFormatter.formatSize(size));
    }

    private void onCleanEnd() {
        handler.post(() -> {
            // The cached rows are dropped under the same lock getJunkList takes, so the next call
            // rebuilds them from the result lists.
            engineState = STATE_CLEAN_FINISHED;
            synchronized (this) {
                junkList = null;
                deepJunkList = null;
            }
            cleanList = null;
        });
    }

    /**
     * Leaves an entry out of the results, as when the user keeps it (white list).
     */
    public void addJunk(BaseJunkBean bean) {
        if (bean == null) {
            return;
        }
        // The entry's list is not known, so it is removed from each; lists not yet filled are null
        // and skipped.
        for (List<BaseJunkBean> list : new List[]{sysCacheList, sysFixedFileList, sdCacheList, sdCacheAdvList,
                appLeftoverList, appLeftoverAdvList, advFileList, tempFolderList, tempFolderAdvList, rubbishFileList,
                thumbnailList, generalJunkList}) {
            if (list != null) {
                synchronized (list) {
                    list.remove(bean);
                }
            }
        }
        // Forgets the kept results of the entry's type.
        JunkRequest.forgetResults(bean.getJunkType());
        synchronized (this) {
            for (List<JunkInfo> rows : new List[]{junkList, deepJunkList}) {
                if (rows == null) {
                    continue;
                }
                for (JunkInfo info : new ArrayList<JunkInfo>(rows)) {
                    // Rows holding the entry itself are matched by identity and removed whole.
                    if (info.getAppJunkInfo() == bean || info.getApkModel() == bean) {
                        rows.remove(info);
                    } else if (info.getJunkItems() != null && info.getJunkItems().remove(bean)) {
                        // A cache row loses the entry's size: a row of 300 bytes losing an entry
                        // of 100 shows 200; a row left empty is removed.
                        info.size -= bean.getSize();
                        if (info.getJunkItems().isEmpty()) {
                            rows.remove(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * Forgets the results kept for the next scan.
     */
    public void clearScanCache() {
        JunkRequest.clearResults();
    }

    public StringBuilder getReportBuilder() {
        return reportBuilder;
    }

    public Map<String, Long> getReportSizes() {
        return reportSizes;
    }

    public StringBuilder getCleanTips() {
        return cleanTips;
    }

    /**
     * "key-size" pairs of what the scan found, each after a comma.
     */
    public String getScanReport() {
        StringBuilder sb = new StringBuilder();
        // Keys 1 to 5 in this order; sizes of zero are left out, so nothing found gives an empty
        // string.
        appendReport(sb, "1", getAppCacheSize());
        appendReport(sb, "2", getSdCacheSize());
        appendReport(sb, "3", getLeftoverSize());
        appendReport(sb, "4", getRedundancySize());
        appendReport(sb, "5", getApkSize());
        return sb.toString();
    }

    private static void appendReport(StringBuilder sb, String key, long size) {
        if (size > 0) {
            sb.append(',').append(key).append('-').append(SizeFormatter.formatSize(size));
        }
    }

    /** System caches of the apps. */
    public long getAppCacheSize() {
        return calcSize(sysCacheList, 0) + calcSize(sysFixedFileList, 0);
    }

    public long getSdCacheSize() {
        return calcSize(sdCacheList, 0);
    }

    public long getLeftoverSize() {
        return calcSize(appLeftoverList, 0);
    }

    /** Advertising and temporary folders and useless thumbnails. */
    public long getRedundancySize() {
        return calcSize(advFileList, 0) + calcSize(tempFolderList, 0) + calcSize(thumbnailList, 0);
    }

    public long getTmpFileSize() {
        return getRedundancySize();
    }

    public long getApkSize() {
        long size = 0;
        for (BaseJunkBean bean : snapshot(rubbishFileList)) {
            if (bean instanceof APKModel && ((APKModel) bean).isUseless()) {
                size += bean.getSize();
            }
        }
        return size;
    }

    /** Deep scan: leftovers (stage 1 of the deep page). */
    public long getFileCacheSize() {
        return calcSize(appLeftoverAdvList, 0);
    }

    /** Deep scan: caches of the installed apps (stage 0 of the deep page). */
    public long getInstalledApkSize() {
        return calcSize(sdCacheAdvList, 0);
    }

    public long getMemorySize() {
        return processSize.get() + calcSize(generalJunkList, 0);
    }

    /**
     * Drops the listeners and stops what runs, once no screen listens any more.
     */
    void release() {
        synchronized (handlerLock) {
            // Once closed, and with no listeners, no more messages go out. Only a running scan is
            // stopped; a clean goes on.
            handlerClosed = true;
        }
        messageListeners = null;
        if (engineState == STATE_SCANNING) {
            stopScan();
        }
    }

    /**
     * Passes the engine's progress on as message 10: the step and the whole scan's total.
     */
    private final class EngineProgress implements ScanProgressListener {
        @Override
        public void onStart() {
            progress.set(0);
        }

        @Override
        public void onProgress(int step, int total) {
            if (messageListeners != null && step > 0) {
                // The total sent is never below 1, so a max of 0 never reaches the listeners;
                // steps of 0 or less are not sent.
                handler.sendMessage(handler.obtainMessage(10, step, Math.max(1, engine.getTotalProgress()), null));
            }
        }
    }
}
