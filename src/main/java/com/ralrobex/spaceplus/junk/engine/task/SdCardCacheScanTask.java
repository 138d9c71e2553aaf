package com.ralrobex.spaceplus.junk.engine.task;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.base.callback.ScanCallback;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListItem;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListManager;
import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.junk.engine.junk.JunkScanState;
import com.ralrobex.spaceplus.util.cache.CacheHolder;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import space.engine.core.ScanResult;
import space.sdk.scan.ScanItem;
import space.sdk.scan.SdCardScanner;

/**
 * Finds the cache folders of the installed apps on the external storage, for the standard scan
 * (SDCACHE) or the deep scan (SDCACHE_ADV), through the storage scanner of the query SDK. Folders
 * the user keeps (cache white list) are left out. Events: 1 the folder, 2 each cache entry, 0 at
 * the end.
 */
public class SdCardCacheScanTask extends ScanTask {

    private static final String TAG = SdCardCacheScanTask.class.getSimpleName();

    private final JunkScanState state;
    private List<PackageInfo> installedPackages;
    private PackageInfo targetPackage;
    private boolean appCache = true;
    private boolean advanced = false;
    private ScanCallback bigFileCallback;
    private ScanTask cachedTask;
    private final Map<String, String> labels = new HashMap<String, String>();
    /**
     * Empty until execute loads the white list, so results handled before execute are not
     * filtered.
     */
    private Set<String> keptPaths = Collections.emptySet();

    public SdCardCacheScanTask(JunkScanState state) {
        this.state = state;
    }

    public void setInstalledPackages(List<PackageInfo> packages) {
        installedPackages = packages;
    }

    public void setTargetPackage(PackageInfo info) {
        targetPackage = info;
    }

    public void setScanParts(boolean appCache, boolean advanced) {
        this.appCache = appCache;
        this.advanced = advanced;
    }

    public void setBigFileCallback(ScanCallback callback) {
        bigFileCallback = callback;
    }

    public void setCachedTask(ScanTask task) {
        cachedTask = task;
    }

    @Override
    public boolean execute(TaskController controller) {
        try {
            if (cachedTask != null) {
                // The cached task runs first and its paths go to this task's callback. It runs
                // even when both scan parts are off.
                cachedTask.setCallback(new AppLeftoverScanTask.PathRelay(callback));
                cachedTask.execute(controller);
            }
            // With both parts off nothing more is scanned, but the finally block still sends event
            // 0.
            if (!appCache && !advanced) {
                return true;
            }
            PackageManager pm = BaseApplication.getContext().getPackageManager();
            List<PackageInfo> packages = new ArrayList<PackageInfo>();
            List<PackageInfo> all = installedPackages != null ? installedPackages : pm.getInstalledPackages(0);
            for (PackageInfo info : all) {
                // With a target package, only that app is scanned and labelled.
                if (targetPackage == null || targetPackage.packageName.equals(info.packageName)) {
                    packages.add(info);
                    labels.put(info.packageName, SysCacheScanTask.labelOf(pm, info));
                }
            }
            keptPaths = loadKeptPaths();
            JunkScanListener listener = new JunkScanListener(this, controller);
            // The second argument is true only for a deep-only scan: advanced set and appCache
            // clear.
            SdCardScanner scanner = new SdCardScanner(packages, advanced && !appCache);
            for (String volume : new StorageVolumes().getVolumePaths()) {
                // Cancel is checked between volumes; within a volume it is left to the listener.
                if (listener.isCancelled()) {
                    break;
                }
                if (callback != null) {
                    callback.onEvent(1, 0, 0, volume);
                }
                scanner.scan(volume, listener);
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            if (callback != null) {
                callback.onEvent(0, 0, 0, null);
            }
        }
        return true;
    }

    private static Set<String> loadKeptPaths() {
        Set<String> ret = new HashSet<String>();
        List<CacheWhiteListItem> items = CacheWhiteListManager.getInstance().getAll();
        if (items != null) {
            for (CacheWhiteListItem item : items) {
                if (item != null && item.getProcessName() != null) {
                    // White-list entries are keyed by process name and matched against "path" or
                    // "package:path" below.
                    ret.add(item.getProcessName());
                }
            }
        }
        return ret;
    }

    /**
     * A batch of cache folders from the scanner becomes cache entries of their apps.
     */
    void onScanResults(Collection<ScanItem> items, TaskController controller) {
        // When a scan state exists, a path whose claim returns false is skipped and never listed
        // here.
        ScanResult taken = state == null ? null : state.getScanResult();
        for (ScanItem item : items) {
            if (controller != null && controller.isCancelled()) {
                return;
            }
            // Kept caches are listed by path, or by package and path from the app's entry list.
            if (keptPaths.contains(item.path) || keptPaths.contains(item.packageName + ":" + item.path)
                    || (taken != null && !taken.claim(item.path))) {
                continue;
            }
            // appCache decides the type, so when both parts are on the entries are SDCACHE.
            JunkItem junk = new JunkItem(appCache ? JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE : JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
            junk.setType(4);
            junk.setPath(item.path);
            junk.setPackageName(item.packageName);
            String label = labels.get(item.packageName);
            // Packages outside the scanned list fall back to their package name.
            junk.setAppName(label != null ? label : item.packageName);
            junk.setDescription(item.name != null ? item.name : item.path);
            junk.setSize(item.size);
            junk.setFileCount(item.fileCount);
            junk.setFolderCount(item.folderCount);
            junk.setRouteId(item.routeId);
            // Rule-matched caches are tagged "route", all others "app".
            junk.setScanInfo(new ScanRecord(item.type == ScanItem.TYPE_RULE_CACHE ? "route" : "app", item.path));
            junk.setChecked(true);
            // The entry is stored by path in CacheHolder before any event announces it.
            CacheHolder.getInstance().put(item.path, junk);
            if (callback != null) {
                callback.onEvent(2, 0, 0, junk);
            }
            if (bigFileCallback != null) {
                // The big-file listener gets the same entry as event 16.
                bigFileCallback.onEvent(16, 0, 0, junk);
            }
        }
    }

    @Override
    public String getName() {
        return "SdCardCacheScanTask";
    }
}
