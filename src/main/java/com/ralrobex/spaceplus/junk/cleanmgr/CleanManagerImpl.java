/*
 * Runs one junk scan-and-clean cycle on the shared JunkEngineWrapper and passes each state change
 * to the registered JunkResult callbacks through their cleanState. startScan checks the post-clean
 * cache window, resets per-scan state, then starts a JunkSizeControlTask and the engine with a
 * listener and handler bound to this manager. onScanEnd collects the junk list and totals,
 * notifies callbacks and sends analytics. finishScan trims unchecked items and hands a copy of the
 * list to the engine to clean, and reportAndSave records the clean time that opens the next cache
 * window. The finished-item sizes, size control task and last clean time are static, so every
 * instance shares them.
 */
package com.ralrobex.spaceplus.junk.cleanmgr;

import android.os.Handler;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportConfig;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.QueryTimer;
import com.ralrobex.spaceplus.base.utils.analytics.bean.CleanEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.CleanMoreEvent;
import com.ralrobex.spaceplus.base.utils.system.SystemCacheManager;
import com.ralrobex.spaceplus.boost.engine.scan.ScanTask;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.data.JunkHistoryRecords;
import com.ralrobex.spaceplus.junk.config.JunkSettings;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.junk.EngineUpdateInfo;
import com.ralrobex.spaceplus.junk.engine.junk.JunkEngineWrapper;
import com.ralrobex.spaceplus.junk.engine.junk.JunkResult;
import com.ralrobex.spaceplus.junk.engine.junk.JunkSizeManager;
import com.ralrobex.spaceplus.junk.engine.junk.ScanMessageListener;
import com.ralrobex.spaceplus.junk.engine.junk.data.prefs.JunkScanPrefs;
import com.ralrobex.spaceplus.junk.engine.task.AppLeftoverScanTask;
import com.ralrobex.spaceplus.junk.engine.task.AppRedundancyScanTask;
import com.ralrobex.spaceplus.junk.engine.task.ApkFileScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SdCardCacheScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SysCacheScanTask;
import com.ralrobex.spaceplus.setting.history.bean.HistoryAddInfoBean;
import com.ralrobex.spaceplus.setting.history.sync.HistoryManager;
import com.ralrobex.spaceplus.setting.recommend.RecommendPrefs;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Long task manager
 */
public class CleanManagerImpl implements CleanManager {

    int cacheFinishCount;
    /**
     * Set back to zero at the start of each scan that is not replaying a running one.
     */
    int scanProgress;
    int pendingFinish;
    /**
     * pre-checked size
     */
    long preCheckedSize;
    /**
     * total junk size to show
     */
    long cleanSize;
    /**
     * cleaning spaces
     */
    long cleaningSize;
    /**
     * progress percentage
     */
    int percent;
    /**
     * true when no scan is running
     */
    volatile boolean idle;
    /**
     * -1 before a scan, 42 once the scan has finished
     */
    int scanState = -1;
    /**
     * junk info under processing
     */
    private List<JunkInfo> junkList;
    /*
     * engine update information
	 */
    EngineUpdateInfo updateInfo;
    //record scanning information
    StringBuffer reportBuilder;
    //text for spaces to show
    String[] sizeText;
    //callback array
    ArrayList<JunkResult> callbacks;
    //cached item sizes
    HashMap<String, Long> keySizes;
    //whether cleaning is in progress
    boolean cleaning;
    /**
     * Read from NotifyPrefs on every fresh startScan and passed to the engine before it starts.
     */
    private boolean memoryScanEnabled;
    /**
     * Bit mask read by onScanEnd: bit 1 takes the normal junk list and bit 2 the deep list.
     * resetState sets it to 2 for MODE_DEEP and 1 otherwise.
     */
    int scanType;
    /**
     * Mode handed to engine.setMode when a clean starts; resetState and release overwrite any
     * value set through setScanType.
     */
    private int cleanType;
    static final String TAG = CleanManagerImpl.class
            .getSimpleName();
    /**
     * Singleton created lazily by getInstance; clearInstance drops it so the next getInstance
     * builds a new one.
     */
    private static CleanManagerImpl instance = null;
    //in scanning status switch tag
    private boolean scanInProgress;
    /**
     * Replaced with a new ScanMessageHandler on each fresh scan, and also used to post the delayed
     * onScanStart notice.
     */
    Handler handler;
    /**
     * Stays null until the first fresh startScan, so addJunk and cleanJunk do nothing before then.
     */
    public JunkEngineWrapper engine;
    private ScanMessageListener scanListener;
    long scanCount;
    boolean stopped;
    /**
     * When true, reportCleanEvents reports type "3" in place of the mode's own type.
     */
    boolean quickClean;
    //scan start time
    private long startTime;
    /**
     * Time of the last history save, in seconds, used by reportAndSave to drop repeat calls within
     * 5 seconds.
     */
    private long lastReportTime;
    private long pendingTime;
    //time of the last clean
    static volatile long lastCacheTime = 0;
    //scan runtime mode
    EngineStartMode scanMode;
    //sizes of finished items by key
    private static HashMap<Integer, Long> finishedItemSizes = new HashMap<>();
    //size control task
    static JunkSizeControlTask sizeControlTask;

    /**
     * Private, so callers use getInstance or newInstance. It resets only instance fields; the
     * static finished-item map, size control task and last clean time keep their values across
     * instances.
     */
    private CleanManagerImpl() {
        engine = null;
        scanListener = null;
        startTime = 0;
        scanProgress = 0;
        pendingFinish = 0;
        preCheckedSize = 0;
        cleanSize = 0;
        updateInfo = null;
        reportBuilder = new StringBuffer();
        sizeText = new String[2];
        callbacks = new ArrayList<JunkResult>();
        keySizes = new HashMap<String, Long>();
        cleaning = false;
        scanInProgress = false;
        idle = false;
        scanType = 1;
        cleanType = 1;
        percent = 0;
        handler = null;
        scanCount = 0;
        stopped = false;
        quickClean = false;
        lastReportTime = 0;
        pendingTime = 0;
        scanMode = null;
    }

    //add callback results records
    public void addCallback(JunkResult callback) {
        // Finds the last registered callback whose tag equals the new one's, so re-registering a
        // screen replaces its old entry. A callback with a null tag never matches and is just
        // appended.
        JunkResult childRecord = null;
        for (JunkResult record : callbacks) {
            if (record != null && record.tag != null && record.tag.equals(callback.tag)) {
                childRecord = record;
            }
        }

        if (childRecord != null) {
            callbacks.remove(childRecord);
        }
        callbacks.add(callback);
    }

    //remove callback results records
    public void removeCallback(JunkResult callback) {
        callbacks.remove(callback);
    }

    /**
     * Creates the singleton and its first JunkSizeControlTask together; startScan later replaces
     * that static task with a fresh one per scan.
     */
    public static CleanManagerImpl getInstance() {
        if (instance == null) {
            synchronized (CleanManagerImpl.class) {
                if (instance == null) {
                    instance = new CleanManagerImpl();
                    sizeControlTask = new JunkSizeControlTask(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Builds an independent manager that getInstance never returns, though it still shares every
     * static field with the singleton.
     */
    public static CleanManagerImpl newInstance() {
        CleanManagerImpl instance = new CleanManagerImpl();
        return instance;
    }

    /**
     * Caps a size at 12 GiB (12884901888 bytes). For example, 20 GiB comes back as 12884901888,
     * while 500 MiB is returned unchanged.
     */
    public static long clampSize(long size) {
        return size > 12 * 1024 * 1024 * 1024L ? 12 * 1024 * 1024 * 1024L : size;
    }

    void notifyCleaningSize(long size, boolean append) {
        // After a scan has finished, the raw size goes straight to the live callback list. While
        // scanning, the size is clamped and sent through a copy of the list, so callbacks may add
        // or remove themselves during the loop.
        if (scanState == 42) {
            if (callbacks.size() > 0) {
                for (JunkResult result : callbacks) {
                    if (result == null || result.cleanState == null) {
                        continue;
                    }
                    result.cleanState.onCleaningSize(size);
                }
            }
        } else {
            long value = clampSize(size);
            CopyOnWriteArrayList<JunkResult> array = new CopyOnWriteArrayList<JunkResult>(
                    callbacks);
            if (array.size() > 0) {
                for (JunkResult result : array) {
                    if (result == null || result.cleanState == null) {
                        continue;
                    }
                    result.cleanState.onCleaningSize(value);
                }
            }
        }
    }

    //adjust cleaning items
    public boolean filterJunk() {
        boolean canRemove;
        // Locks on junkList itself, so onScanEnd must have set the list first.
        synchronized (junkList) {
            canRemove = true;

            Iterator<JunkInfo> iter = junkList.iterator();
            while (iter.hasNext()) {
                JunkInfo item = iter.next();
                // Items of these two junk types are always dropped and do not change the return
                // value.
                if (item.getJunkType() == 0 || item.getJunkType() == 13) {
                    iter.remove();
                    continue;
                }
                int oldSize = item.getChildCount();
                // An item that trimUnchecked empties is dropped, and the method then returns
                // false. A kept item whose child count changed also makes it return false, so true
                // means no item was trimmed at all.
                if (item.trimUnchecked()) {
                    iter.remove();
                    canRemove = false;
                } else {
                    int newSize = item.getChildCount();
                    if (oldSize != newSize) {
                        canRemove = false;
                    }
                    // Kept items are unselected before the list is handed to the engine.
                    item.setSelected(false);
                }
            }
        }
        NLog.i(TAG, "handle junk for clean--size: %d", junkList == null ? 0 : junkList.size());
        return canRemove;
    }

    final void reportAndSave() {
        // Starts a 240000 ms (4 minute) quiet period and records the clean time before the
        // throttle check, so these marks are made on every call.
        SystemCacheManager.setQuietPeriod(240000L);
        RecommendPrefs.getInstance().setLastJunkCleanTime(System.currentTimeMillis());
        // Opens the cache window that isInCacheTime uses to turn away the next non-deep scan.
        markCacheTime();

        JunkSettings.getInstance(SpaceApplication.getContext()).setStdSwitchIntoBgClean(false);
        long time1 = System.currentTimeMillis() / 1000;
        // Throttle in whole seconds. A first call at 1000 s saves history; a call at 1003 s
        // returns here; a call at 1005 s goes on, because 5 is not below 5.
        if (time1 - lastReportTime < 5) {
            return;
        }

        lastReportTime = time1;

        List<HistoryAddInfoBean> appClean = JunkHistoryRecords.collect();
        // The timestamp is rebuilt from whole seconds, so its milliseconds are always zero.
        saveHistory(appClean, time1 * 1000);
        if (updateInfo != null && updateInfo.processCleanSize > 0) {
            // Adds the process clean size under key "7" to both the engine's report text and its
            // size map, so reportCleanMore below includes it.
            engine.getReportBuilder()
                    .append(",")
                    .append("7")
                    .append("-")
                    .append(SizeFormatter
                            .formatSize(updateInfo.processCleanSize));
            engine.getReportSizes().put("7", updateInfo.processCleanSize);
        }

        reportCleanMore();
    }

    private void saveHistory(List<HistoryAddInfoBean> appClean, Long time1) {
        // Nothing is written when the collected records are null or empty.
        if (appClean == null || appClean.size() < 1) {
            return;
        }
        HistoryManager historyManager = HistoryManager.getInstance();
        historyManager.addHistory(appClean, time1);
        NLog.d(TAG, "complete junk clean--report app clean data");

    }

    @Override
    public void onDestroy() {
        NLog.i(TAG, "############### onDestroy");

        // Release cancels the size control task and marks the manager idle, but leaves the junk
        // list and totals in place.
        release();
    }

    public long getScannedSize() {
        return updateInfo == null ? 0 : updateInfo.scanSize;
    }

    void onScanEnd(boolean cleanable) {

        NLog.e(TAG, "current scan end ,and current scan mode = " + scanMode);
        // Marks the scan finished and flags every callback as finished before the results are
        // read. A later startScan then does not replay progress to these callbacks.
        finishScanState();
        if (scanMode == EngineStartMode.MODE_PRE_SCAN_FIRST_INSTALL) {
            JunkScanPrefs.setPreScanEndTime(SpaceApplication.getContext(), System.currentTimeMillis());
        }

        if (sizeControlTask != null) {
            sizeControlTask.cancel(true);
        }

        // When both bits are set, the deep list replaces the normal one.
        if ((scanType & 1) != 0) {
            junkList = engine.getJunkList(true, -1, true);
        }
        if ((scanType & 2) != 0) {
            junkList = engine.getDeepJunkList(true, -1, true);
        }

        scanState = 42;

        // updateInfo must be non-null here; it is read without a check.
        this.preCheckedSize = updateInfo.checkedScanSize;
        cleanSize = engine.getTotalSize();

        JunkSizeManager.getInstance().updateJunkSize(1, cleanSize);

        // The scanned size is passed to callbacks as the fifth argument, beside the total to show
        // and the engine's leftover size.
        long extraSize = getScannedSize();
        // A zero or negative total is treated as nothing to clean: callbacks get onNothingToClean
        // instead of onScanFinished.
        if (cleanSize <= 0) {

            if (callbacks.size() > 0) {
                for (JunkResult result : callbacks) {
                    if (result == null || result.cleanState == null) {
                        continue;
                    }
                    result.cleanState.onNothingToClean();
                }
            }

        } else {
            if (callbacks.size() > 0) {
                for (JunkResult result : callbacks) {
                    if (result == null || result.cleanState == null) {
                        continue;
                    }
                    // sizeText is a shared two-slot buffer that splitSize fills with the number
                    // and its unit, used here only for logging.
                    SizeFormatter.splitSize(preCheckedSize, sizeText);
                    NLog.i("CleanManagerImpl", " pre checked size = " + sizeText[0] + sizeText[1]);
                    SizeFormatter.splitSize(cleanSize, sizeText);
                    NLog.i("CleanManagerImpl", " total show size = " + sizeText[0] + sizeText[1]);
                    result.cleanState.onScanFinished(cleanable, junkList, preCheckedSize,
                            cleanSize, extraSize, engine.getLeftoverSize());
                }
            }

            // appendReport puts a comma before each entry, so the first character is dropped. For
            // example, ",2-<size>,5-<size>" becomes "2-<size>,5-<size>".
            String text = reportBuilder.toString();
            if (text.length() > 1) {
                text = text.substring(1);
            }
            CleanEvent junkReportBean = null;
            if (quickClean) {
            }
            long scanTime = System.currentTimeMillis() - startTime;
            // Only the normal and auto-clean modes build a CleanEvent, with types "2" and "11" and
            // the scan time in milliseconds since startScan.
            if (scanMode == EngineStartMode.MODE_NORMAL) {
                junkReportBean = new CleanEvent(JunkActivity.getSourceId(),
                        "2",
                        DataReportConfig.getInstance().getScanId(), scanTime + "",
                        SizeFormatter.formatSize(preCheckedSize),
                        SizeFormatter.formatSize(cleanSize), text);
                junkReportBean.setmScanType1(getScanModeReport());

            } else if (scanMode == EngineStartMode.MODE_AUTO_CLEAN) {
                junkReportBean = new CleanEvent(JunkActivity.getSourceId(),
                        "11",
                        DataReportConfig.getInstance().getScanId(), scanTime + "",
                        SizeFormatter.formatSize(preCheckedSize),
                        SizeFormatter.formatSize(cleanSize), text);
                junkReportBean.setmScanType1(getScanModeReport());

            }
            reportCleanEvents();
            DataReporter.getInstance().report(junkReportBean);
            // Clears the report text so the next scan starts with an empty record.
            reportBuilder.setLength(0);
        }
    }

    @Override
    public void interruptScan() {
        if (engine != null) {
            engine.stopScan();
            if (scanListener != null) {
                engine.unregisterListener(scanListener);
            }
        }
        // resetState clears the per-scan sizes, release cancels the size task and marks the
        // manager idle, and finishScanState leaves scanState at 42 with callbacks flagged
        // finished. After an interrupt the state therefore reads as finished, not -1.
        resetState();
        release();
        finishScanState();
        NLog.i(TAG, "####### interruptScan ######");

    }

    @Override
    public void startScan(EngineStartMode mode) {
        //if scanning is in progress or is already in cache time,stop scan
        NLog.i(TAG, " mode = " + mode + ", this = " + this);
        NLog.i(TAG, " last scan mode is " + scanMode + ", and does this time will begin ?" + !scanInProgress);

        // The mode is stored before the cache check because isInCacheTime exempts MODE_DEEP by
        // reading this field.
        scanMode = mode;

        // Inside the cache window callbacks already got onInCacheTime, so nothing is started or
        // reported.
        if (isInCacheTime()) {
            return;
        }

        reportScanStart();
        // A scan already running is not restarted; callbacks that were not yet told of it get the
        // current progress replayed.
        if (scanInProgress) {
            notifyInProgress();
        } else {
            startTime = System.currentTimeMillis();
            if (scanMode == EngineStartMode.MODE_PRE_SCAN_FIRST_INSTALL) {
                JunkScanPrefs.setPreScanStartTime(SpaceApplication.getContext(), System.currentTimeMillis());
                JunkScanPrefs.markPreScan(SpaceApplication.getContext());
            }
            // resetState runs after the mode is set, so scanType and cleanType follow this mode.
            resetState();
            markScanning();
            clearCleaning();
            scanProgress = 0;
            handler = new ScanMessageHandler(this);
            scanListener = new ScanEventDispatcher(this);
            // Replaces the static size control task shared by all instances and runs it on the
            // common thread pool.
            sizeControlTask = new JunkSizeControlTask(this);
            sizeControlTask.executeOnExecutor(ThreadPool.getExecutor());

            engine = JunkEngineWrapper.getInstance();
            memoryScanEnabled = NotifyPrefs.getInstance().isScanBoostSwitchLocal();
            engine.setMemoryScanEnabled(memoryScanEnabled);
            engine.registerListener(scanListener);
            // The listener is registered before the engine starts so that no early scan event is
            // missed.
            engine.startScan(scanType, true);

            // Half a second later every live callback gets onScanStart and is flagged finished,
            // which keeps notifyInProgress from replaying the start to it again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callbacks.size() > 0) {
                        for (JunkResult result : callbacks) {
                            if (result == null || result.cleanState == null) {
                                continue;
                            }
                            result.finished = true;
                            result.cleanState.onScanStart();
                        }
                        return;
                    }
                }
            }, 500);
        }
    }

    public void onItemFinished(Integer key, long size) {
        NLog.i(TAG, "finish item key " + key + ",size =" + size);
        // Stored in the static map that notifyInProgress replays to late callbacks; resetState and
        // release clear it.
        finishedItemSizes.put(key, size);
    }

    //mark cache timestamp
    public void markCacheTime() {
        lastCacheTime = System.currentTimeMillis();
        // Kept in memory and in prefs; isInCacheTime reloads the prefs value whenever the
        // in-memory time is still zero.
        JunkScanPrefs.setLastCleanTime(SpaceApplication.getContext(), CleanManagerImpl.lastCacheTime);
    }

    @Override
    public void startClean() {
        // Starts a clean without selecting everything, since the engine receives false for
        // setCleaning.
        finishScan(false);
    }

    public void finishScan(boolean selectAll) {
        //if already cleaning do nothing

        if (isCleaning()) {
            return;
        }
        if (canStart()) {
            markCleaning();
            // Needs the junk list from onScanEnd; the trimmed list is then copied so the engine
            // and SystemCacheManager get their own list apart from junkList.
            filterJunk();
            final List<JunkInfo> tmpList = new ArrayList<JunkInfo>();
            tmpList.addAll(junkList);
            SystemCacheManager.setCleanList(tmpList);
            engine.setJunkList(tmpList);
            engine.setMode(cleanType);
            engine.setCleaning(selectAll);
            // The scan listener is attached again so the clean's events reach this manager.
            if (scanListener != null) {
                engine.attachListener(scanListener);
            }

            if (callbacks.size() > 0) {
                for (JunkResult result : callbacks) {
                    if (result == null || result.cleanState == null) {
                        continue;
                    }
                    result.cleanState.onFinished();
                }
            }
        } else {
            if (callbacks.size() > 0) {
                for (JunkResult result : callbacks) {
                    if (result == null || result.cleanState == null) {
                        continue;
                    }
                    result.cleanState.onNothingToClean();
                }
            }
        }
    }

    private boolean canStart() {
        return true;
    }

    @Override
    public boolean isCleaning() {
        return cleaning;
    }

    @Override
    public void addJunk(BaseJunkBean info) {
        // Ignored until a scan has created the engine.
        if (engine != null) {
            engine.addJunk(info);
        }

    }

    @Override
    public void cleanJunk(List<JunkInfo> lists) {
        // Hands a list to the engine directly, without trimming and without setting the cleaning
        // flag that finishScan checks.
        if (engine != null) {
            engine.setJunkList(lists);
            engine.setMode(cleanType);
            engine.setCleaning(true);
        }
    }

    /**
     * Sets the clean mode used by finishScan and cleanJunk; the next resetState or release
     * overwrites it.
     */
    public void setScanType(int state) {
        cleanType = state;
    }

    void appendReport(long size, String key) {
        // Zero or negative sizes are left out of the report.
        if (size <= 0) {
            return;
        }
        reportBuilder.append(",").append(key).append("-")
                .append(SizeFormatter.formatSize(size));
    }

    private String getScanModeReport() {
        StringBuilder sb = new StringBuilder();
        sb.append(engine.getScanReport());
        // updateInfo must be non-null. Process and system cache sizes are appended after the
        // engine's text, and the first character is dropped so the text does not begin with a
        // comma.
        if (updateInfo.processScanSize > 0) {
            sb.append(",").append("7")
                    .append("-")
                    .append(SizeFormatter.formatSize(updateInfo.processScanSize));
        }
        if (updateInfo.sysCacheScanSize > 0) {
            sb.append(",").append("1")
                    .append("-")
                    .append(SizeFormatter.formatSize(updateInfo.sysCacheScanSize));
        }
        String ret = sb.toString();
        if (ret.length() > 1) {
            ret = ret.substring(1);
        }
        return ret;
    }

    private void reportCleanEvents() {
        // No per-item events are sent for the first-install pre-scan or when no item sizes were
        // recorded.
        if (scanMode == EngineStartMode.MODE_PRE_SCAN_FIRST_INSTALL) {
            return;
        }
        try {
            if (keySizes == null || keySizes.size() <= 0) {
                return;
            }

            String type = "2";
            if (scanMode == EngineStartMode.MODE_AUTO_CLEAN) {
                type = "11";
            }

            // A quick clean overrides the mode's type.
            if (quickClean) {
                type = "3";
            }

            Set<Map.Entry<String, Long>> entrys = keySizes.entrySet();
            for (Map.Entry<String, Long> entry : entrys) {
                String key = entry.getKey();
                Long value = entry.getValue();
                long available = 0;
                String scanTime = "";
                // Each key selects the size available from one source and the timer of the task
                // that scanned it. A key with no case reports zero and an empty time.
                switch (key) {
                    case "1":
                        available = updateInfo.sysCacheScanSize;
                        scanTime = QueryTimer.format(QueryTimer.getInstance().getTime(SysCacheScanTask.class));
                        break;
                    case "2":
                        available = engine.getSdCacheSize();
                        scanTime = QueryTimer.format(QueryTimer.getInstance().getTime(SdCardCacheScanTask.class));
                        break;
                    case "3":
                        available = engine.getLeftoverSize();
                        scanTime = QueryTimer.format(QueryTimer.getInstance().getTime(AppLeftoverScanTask.class));
                        break;
                    case "4":
                        available = engine.getRedundancySize();
                        scanTime = QueryTimer.format(QueryTimer.getInstance().getTime(AppRedundancyScanTask.class));
                        break;
                    case "5":
                        available = engine.getApkSize();
                        scanTime = QueryTimer.format(QueryTimer.getInstance().getTime(ApkFileScanTask.class));
                        break;
                    case "7":
                        available = updateInfo.processScanSize;
                        scanTime = QueryTimer.format(QueryTimer.getInstance().getTime(ScanTask.class));
                        break;
                }
                CleanMoreEvent junkReportBean = new CleanMoreEvent(JunkActivity.getSourceId(), type,
                        DataReportConfig.getInstance().getScanId(), scanTime,
                        SizeFormatter.formatSize(available), SizeFormatter.formatSize(value), key, "");
                DataReporter.getInstance().report(junkReportBean);
            }
        } catch (Exception ex) {
        }

    }

    private void reportCleanMore() {
        try {
            // Sends one event per entry in the engine's report sizes, pairing the available size
            // with the size recorded for that key in keySizes.
            if (engine.getReportSizes().size() <= 0) {
                return;
            }

            Set<Map.Entry<String, Long>> entrys = engine.getReportSizes().entrySet();
            for (Map.Entry<String, Long> entry : entrys) {
                String key = entry.getKey();
                Long value = entry.getValue();
                Long checked = keySizes.get(key);
                long available = 0;
                switch (key) {
                    case "1":
                        available = updateInfo.sysCacheScanSize;
                        break;
                    case "2":
                        available = engine.getSdCacheSize();
                        break;
                    case "3":
                        available = engine.getLeftoverSize();
                        break;
                    case "4":
                        available = engine.getRedundancySize();
                        break;
                    case "5":
                        available = engine.getApkSize();
                        break;
                    case "7":
                        available = updateInfo.processScanSize;
                        break;
                }
                // Only auto-clean (type "10") and normal (type "6") modes report; other modes send
                // nothing.
                if (scanMode == EngineStartMode.MODE_AUTO_CLEAN) {
                    CleanMoreEvent junkReportBean = new CleanMoreEvent(JunkActivity.getSourceId(), "10",
                            DataReportConfig.getInstance().getScanId(), "",
                            SizeFormatter.formatSize(available),
                            SizeFormatter.formatSize(checked), key,
                            SizeFormatter.formatSize(value));
                    DataReporter.getInstance().report(junkReportBean);
                } else if (scanMode == EngineStartMode.MODE_NORMAL) {
                    CleanMoreEvent junkReportBean = new CleanMoreEvent(JunkActivity.getSourceId(), "6",
                            DataReportConfig.getInstance().getScanId(), "",
                            SizeFormatter.formatSize(available),
                            SizeFormatter.formatSize(checked), key,
                            SizeFormatter.formatSize(value));
                    DataReporter.getInstance().report(junkReportBean);
                }
            }
        } catch (Exception ex) {
        }
    }

    private void resetState() {
        if (scanMode != EngineStartMode.MODE_DEEP) {
            scanType = 1;
            cleanType = 1;
        } else {
            scanType = 2;
            cleanType = 2;
        }
        // Clears per-scan records and sets scanState back to -1 so notifyCleaningSize treats sizes
        // as scan-time values.
        finishedItemSizes.clear();
        keySizes.clear();
        scanState = -1;
        cleanSize = 0;
        preCheckedSize = 0;
    }

    public void release() {
        // Returns the manager to normal mode and idle. It leaves scanState, the cleaning flag and
        // the junk list untouched.
        scanMode = EngineStartMode.MODE_NORMAL;
        scanType = 1;
        cleanType = 1;
        idle = true;
        scanInProgress = false;
        finishedItemSizes.clear();
        if (sizeControlTask != null) {
            sizeControlTask.cancel(true);
        }
    }

    private void markScanning() {
        scanInProgress = true;
        idle = false;
    }

    private void markCleaning() {
        cleaning = true;
    }

    private void clearCleaning() {
        cleaning = false;
    }

    private void finishScanState() {
        scanInProgress = false;
        idle = true;
        scanState = 42;
        // Flagging callbacks finished keeps a later notifyInProgress from replaying progress to
        // them.
        if (callbacks.size() > 0) {
            for (JunkResult result : callbacks) {
                if (result == null || result.cleanState == null) {
                    continue;
                }
                result.finished = true;
            }
        }

    }

    private boolean isInCacheTime() {
        boolean isInCacheTime = false;

        // Ten minutes in release builds and three in test builds. If the last clean was 4 minutes
        // ago, 240000 ms is below 600000 ms, so a normal scan is refused; after 11 minutes it
        // proceeds.
        long lastCacheTimeInterval = EngineStartMode.getLastCleanInterval();

        if (CleanManagerImpl.lastCacheTime == 0) {
            // A zero in-memory time, as in a new process, falls back to the persisted clean time.
            CleanManagerImpl.lastCacheTime = JunkScanPrefs.getLastCleanTime(SpaceApplication.getContext());
        }
        NLog.d(TAG, "boolean in cache time = " + ((System.currentTimeMillis() - CleanManagerImpl.lastCacheTime) < lastCacheTimeInterval) + ", scan type = " + scanType);
        // Deep scans ignore the cache window; other modes inside it notify onInCacheTime and end
        // the scan state.
        if (scanMode != EngineStartMode.MODE_DEEP
                && ((System.currentTimeMillis() - CleanManagerImpl.lastCacheTime) < lastCacheTimeInterval)) {
            // Callbacks are notified through a copy so they may change the list while handling
            // onInCacheTime.
            CopyOnWriteArrayList<JunkResult> list = new CopyOnWriteArrayList<JunkResult>(
                    callbacks);
            if (list.size() > 0) {
                for (JunkResult result : list) {
                    if (result == null || result.cleanState == null) {
                        continue;
                    }
                    result.cleanState.onInCacheTime();
                    NLog.e(TAG, "\u8fd8\u5728\u6e05\u7406\u7684\u65f6\u95f4\u5185onInCacheTime");
                }
            }
            // The refused scan is recorded as finished, so callbacks are left flagged finished.
            finishScanState();
            isInCacheTime = true;
        }

        return isInCacheTime;
    }

    private void notifyInProgress() {

        if (callbacks.size() > 0) {
            CopyOnWriteArrayList<JunkResult> list = new CopyOnWriteArrayList<JunkResult>(
                    callbacks);
            for (JunkResult result : list) {
                // Only callbacks not yet told of this scan get the replay: start, current percent,
                // cleaning size and each finished item.
                if (!result.finished) {
                    result.cleanState.onScanStart();
                    result.cleanState.onPercent(percent);
                    result.cleanState.onCleaningSize(cleaningSize);
                    NLog.i(TAG, "############current percent = " + percent + "##########");
                    notifyFinishedItems(result);
                }
            }
        }
    }

    private void notifyFinishedItems(JunkResult result) {
        // Sends each stored item size, keyed as given to onItemFinished, to a callback that joined
        // after those items finished.
        Set<Integer> keys = finishedItemSizes.keySet();
        Iterator<Integer> iterator = keys.iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            long size = finishedItemSizes.get(key);
            NLog.i(TAG, "has finish item key = " + key + ", size = " + size);
            result.cleanState.onStageFinished(key, size);
        }
    }

    private void reportScanStart() {

        CleanEvent junkReportBean = null;

        // Only normal (type "1") and auto-clean (type "9") modes build a start event.
        if (scanMode == EngineStartMode.MODE_NORMAL) {
            junkReportBean = new CleanEvent(JunkActivity.getSourceId(), "1",
                    DataReportConfig.getInstance().getScanId(), "", "", "", "");
        } else if (scanMode == EngineStartMode.MODE_AUTO_CLEAN) {
            junkReportBean = new CleanEvent(JunkActivity.getSourceId(), "9",
                    DataReportConfig.getInstance().getScanId(), "", "", "", "");
        }

        DataReporter.getInstance().report(junkReportBean);
    }

    /**
     * Forgets the scan results kept for the next scan, as after a clean of everything.
     */
    public void clearScanCache() {
        // Works on the engine singleton, so it affects every manager instance.
        JunkEngineWrapper.getInstance().clearScanCache();
    }

    public void clearInstance() {
        // Only drops the stored singleton. Callers still holding the old instance keep using it,
        // and the static fields are not reset.
        instance = null;
    }
}
