package com.ralrobex.spaceplus.junk.engine.junk;

import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.base.scan.BaseScanListener;
import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * What one junk scan asks for: the data types to scan, each with the listener that receives its
 * results. The results of the last scan of each type are kept for a while, so a new scan soon
 * after can hand them on again instead of walking the storage once more.
 */
public class JunkRequest {

    /**
     * Only UNKNOWN has a fixed role in the shown code: the no-argument constructor uses it for a
     * request that covers a whole scan.
     */
    public enum EM_JUNK_DATA_TYPE {
        UNKNOWN,
        SYSCACHE,
        SYSFIXEDCACHE,
        ROOTCACHE,
        SDCACHE,
        SDCACHE_ADV,
        ADVERTISEMENT,
        TEMPFOLDER,
        TEMPFOLDER_ADV,
        APPLEFTOVER,
        APPLEFTOVER_ADV,
        APKFILE,
        USELESSTHUMBNAIL,
        BIGFILE,
        SCRSHOTSCOMPRESS,
        MYPHOTO,
        MYAUDIO,
        CALCFOLDER,
        VIDEO_OFF,
    }

    /** Results of the last scan of each type, with the time they were taken. */
    private static final Map<EM_JUNK_DATA_TYPE, TimedJunkList> lastResults =
            new EnumMap<EM_JUNK_DATA_TYPE, TimedJunkList>(EM_JUNK_DATA_TYPE.class);

    private final EM_JUNK_DATA_TYPE dataType;
    /**
     * Keeps the order in which types were added; adding a type again replaces its listener but
     * keeps its place.
     */
    private final LinkedHashMap<EM_JUNK_DATA_TYPE, BaseScanListener> types =
            new LinkedHashMap<EM_JUNK_DATA_TYPE, BaseScanListener>();
    /**
     * Types whose results were handed on from lastResults during this run; cleared by reset.
     */
    private final Set<EM_JUNK_DATA_TYPE> cachedTypes = EnumSet.noneOf(EM_JUNK_DATA_TYPE.class);
    private String targetPackageName;
    /**
     * Bits of the scan parts whose tasks are queued; cleared by reset.
     */
    private int pushedMask;
    private JunkCleanContext context;

    public JunkRequest() {
        this(EM_JUNK_DATA_TYPE.UNKNOWN);
    }

    /**
     * A request for a single type, as handed to that type's listener with its results.
     */
    public JunkRequest(EM_JUNK_DATA_TYPE dataType) {
        this.dataType = dataType;
    }

    public EM_JUNK_DATA_TYPE getDataType() {
        return dataType;
    }

    public void addType(EM_JUNK_DATA_TYPE type, BaseScanListener listener) {
        types.put(type, listener);
    }

    public boolean hasType(EM_JUNK_DATA_TYPE type) {
        return types.containsKey(type);
    }

    public Set<EM_JUNK_DATA_TYPE> getTypes() {
        return types.keySet();
    }

    public BaseScanListener getListener(EM_JUNK_DATA_TYPE type) {
        return types.get(type);
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    /**
     * Limits the app cache part of the scan to one package.
     */
    public void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    void setContext(JunkCleanContext context) {
        this.context = context;
    }

    /**
     * Call before reusing the request for another scan, or parts stay marked as queued and cached
     * from the last run.
     */
    public void reset() {
        pushedMask = 0;
        cachedTypes.clear();
    }

    /**
     * Records that the task for a part of the scan is queued; bits as in JunkEngineImpl.
     */
    public void markTypePushed(int bit) {
        // Bits only accumulate here; a bit of 0 changes nothing, and only reset clears them.
        pushedMask |= bit;
    }

    public boolean isTypePushed(int bit) {
        // True when any of the given bits is set, not only when all of them are.
        return (pushedMask & bit) != 0;
    }

    public boolean isCached(EM_JUNK_DATA_TYPE type) {
        return cachedTypes.contains(type);
    }

    /**
     * A task that hands on the last results of the type when they are younger than maxAge ms, or
     * null. When merge is such a task already, the results are added to it and it is returned.
     */
    public ScanTask fetchCachedTask(EM_JUNK_DATA_TYPE type, long maxAge, ScanTask merge) {
        ArrayList<BaseJunkBean> items;
        synchronized (lastResults) {
            TimedJunkList last = lastResults.get(type);
            // Results exactly maxAge ms old still count. With maxAge 60000 and results taken 90000
            // ms ago, this returns null. A negative maxAge never hits.
            if (last == null || System.currentTimeMillis() - last.timestamp > maxAge) {
                return null;
            }
            // The list is copied under the lock so the task has its own list even if keepResults
            // replaces the entry; the beans themselves are shared.
            items = new ArrayList<BaseJunkBean>(last.items);
        }
        // The type counts as cached whether its results go into a new task or into merge.
        cachedTypes.add(type);
        // Only a CacheDataScanTask is merged into; null or any other task gives a new task, and
        // merge is left as it was.
        if (merge instanceof CacheDataScanTask) {
            ((CacheDataScanTask) merge).addData(type, items);
            return merge;
        }
        return new CacheDataScanTask(context, type, items);
    }

    /**
     * As fetchCachedTask; the handed-on app caches are narrowed to the given package.
     */
    public ScanTask fetchCachedTaskForPackage(EM_JUNK_DATA_TYPE type, long maxAge, ScanTask merge, PackageInfo info) {
        ScanTask task = fetchCachedTask(type, maxAge, merge);
        // Narrowing applies only when a task came back; a null info hands on every app cache.
        if (task instanceof CacheDataScanTask && info != null) {
            ((CacheDataScanTask) task).setPackageInfo(info);
        }
        return task;
    }

    static void keepResults(EM_JUNK_DATA_TYPE type, ArrayList<BaseJunkBean> items) {
        synchronized (lastResults) {
            // The kept list is a copy, so later changes to the caller's list leave it alone; older
            // results of the type and their time are replaced.
            lastResults.put(type, new TimedJunkList(new ArrayList<BaseJunkBean>(items)));
        }
    }

    static void forgetResults(EM_JUNK_DATA_TYPE type) {
        synchronized (lastResults) {
            lastResults.remove(type);
        }
    }

    public static void clearResults() {
        synchronized (lastResults) {
            lastResults.clear();
        }
    }
}
