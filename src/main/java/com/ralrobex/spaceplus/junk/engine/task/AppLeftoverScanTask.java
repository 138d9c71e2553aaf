package com.ralrobex.spaceplus.junk.engine.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.callback.ScanCallback;
import com.ralrobex.spaceplus.base.db.whitelist.ResidualWhiteListManager;
import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.cache.ConfigReader;
import com.ralrobex.spaceplus.junk.engine.bean.AppJunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkFileInfo;
import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.junk.engine.junk.JunkScanState;
import com.ralrobex.spaceplus.junk.engine.util.DirStatUtil;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import space.cloud.query.ResidualQueryResult;
import space.cloud.util.hash.Md5;
import space.engine.core.ScanResult;
import space.engine.model.RouteResults;

/**
 * Finds what removed apps left on the external storage and, when asked, the advertising folders:
 * the external data folders of packages that are no longer installed, and the folders the rule
 * database ties to packages none of which is installed. Events: 1 the folder being looked at, 2
 * each leftover, 0 at the end.
 */
public class AppLeftoverScanTask extends ScanTask {

    static final String TAG = AppLeftoverScanTask.class.getSimpleName();

    /** Report leftovers as APPLEFTOVER. */
    public static final int MASK_LEFTOVER = 0x100;
    /** Report leftovers as APPLEFTOVER_ADV (deep scan). */
    public static final int MASK_LEFTOVER_ADV = 0x200;
    /** Look the folders of the storage root up in the rule database. */
    public static final int MASK_RULES = 0x800;
    /** Android/data, Android/obb and Android/media folders of removed packages. */
    public static final int MASK_APP_DIRS_ALL = 0x1000;
    /** Android/data folders of removed packages. */
    public static final int MASK_APP_DIRS = 0x2000;

    /** Folders of the storage root looked up in the rules, this many levels down. */
    private static final int RULE_DEPTH = 2;
    /** Files of a leftover folder shown when it is opened. */
    private static final int MAX_LISTED_FILES = 20;

    final ConfigReader cloudConfig = new ConfigReader("junk_scan_flag_key", "residual_cloud_config");
    final String appKey;
    private final JunkScanState state;
    /**
     * Mask bits as in the MASK_ constants; several may be set together.
     */
    private int scanMask = 0;
    private boolean adRuleEnabled = false;
    private ScanTask cachedTask;
    private ScanCallback bigFileCallback;
    private List<PackageInfo> installedPackages;
    /**
     * installed holds lower-cased package names; installedHashes holds MD5 hashes of the names as
     * given, to be matched against the route's package hashes.
     */
    private final Set<String> installed = new HashSet<String>();
    private final Set<String> installedHashes = new HashSet<String>();
    private PathQueue pathQueue;
    private String volume;

    public AppLeftoverScanTask(JunkScanState state) {
        this.state = state;
        Context context = BaseApplication.getContext();
        appKey = context.getPackageName();
    }

    public void setInstalledPackages(List<PackageInfo> packages) {
        installedPackages = packages;
    }

    public void setBigFileCallback(ScanCallback callback) {
        bigFileCallback = callback;
    }

    public void setAdRuleEnabled(boolean enabled) {
        adRuleEnabled = enabled;
    }

    public int getScanMask() {
        return scanMask;
    }

    public void setScanMask(int mask) {
        scanMask = mask;
    }

    /**
     * Results of an earlier scan for some of this task's types, handed on before the scan.
     */
    public void setCachedTask(ScanTask task) {
        cachedTask = task;
    }

    @Override
    public boolean execute(TaskController controller) {
        try {
            // Cached results are handed on first. Only their path events pass, so the cached
            // task's end event does not end this task.
            if (cachedTask != null) {
                cachedTask.setCallback(new PathRelay(callback));
                cachedTask.execute(controller);
            }
            // Reloaded on every run, so apps installed or removed since the last run are counted
            // correctly.
            loadInstalled();
            for (String root : new StorageVolumes().getVolumePaths()) {
                if (isCancelled(controller)) {
                    break;
                }
                // collectResults builds its paths from this field, so the answers for one root
                // must be collected before the next root replaces it.
                volume = root;
                // MASK_APP_DIRS_ALL on its own also scans Android/data.
                if ((scanMask & (MASK_APP_DIRS | MASK_APP_DIRS_ALL)) != 0) {
                    scanAppDirs(root, "Android/data", controller);
                    if ((scanMask & MASK_APP_DIRS_ALL) != 0) {
                        scanAppDirs(root, "Android/obb", controller);
                        scanAppDirs(root, "Android/media", controller);
                    }
                }
                // Rule lookup runs when adRuleEnabled is set, even without MASK_RULES.
                if ((scanMask & MASK_RULES) != 0 || adRuleEnabled) {
                    scanRuleDirs(root, controller);
                }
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

    private static boolean isCancelled(TaskController controller) {
        return controller != null && controller.isCancelled();
    }

    private void loadInstalled() {
        installed.clear();
        installedHashes.clear();
        List<PackageInfo> packages = installedPackages;
        if (packages == null) {
            // With no list given, the list comes from the PackageManager, called with flags 0.
            packages = BaseApplication.getContext().getPackageManager().getInstalledPackages(0);
        }
        for (PackageInfo info : packages) {
            installed.add(info.packageName.toLowerCase(Locale.US));
            // The hash is taken of the name as given, with no case folding, unlike the names kept
            // in installed.
            installedHashes.add(Md5.hash(info.packageName));
        }
        // This app's own package always counts as installed, so its folders are never reported.
        installed.add(BaseApplication.getContext().getPackageName().toLowerCase(Locale.US));
    }

    private JunkRequest.EM_JUNK_DATA_TYPE leftoverType() {
        // APPLEFTOVER unless only MASK_LEFTOVER_ADV is set. Both bits set, or neither, also give
        // APPLEFTOVER.
        return (scanMask & MASK_LEFTOVER) != 0 || (scanMask & MASK_LEFTOVER_ADV) == 0
                ? JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER : JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV;
    }

    /**
     * The per-package folders under a folder of the Android tree whose package is gone.
     */
    private void scanAppDirs(String root, String relative, TaskController controller) {
        File dir = new File(root, relative);
        String[] names = dir.list();
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (isCancelled(controller)) {
                return;
            }
            File sub = new File(dir, name);
            // Skips files, names starting with a dot, and folders of installed packages. Package
            // names are compared case-insensitively.
            if (!sub.isDirectory() || name.startsWith(".") || installed.contains(name.toLowerCase(Locale.US))) {
                continue;
            }
            // The folder name serves as both the name and the package name.
            report(sub.getPath(), name, name, null, leftoverType());
        }
    }

    /**
     * Looks the folders of the storage root, a few levels down, up in the rules.
     */
    private void scanRuleDirs(String root, TaskController controller) {
        List<String> top = new ArrayList<String>();
        String[] names = new File(root).list();
        if (names == null) {
            return;
        }
        for (String name : names) {
            // The Android tree is left out here; scanAppDirs covers it.
            if (new File(root, name).isDirectory() && !"Android".equals(name)) {
                top.add(name);
            }
        }
        pathQueue = new PathQueue(this);
        pathQueue.setRootPaths(top.toArray(new String[top.size()]));
        List<String> dirs = new ArrayList<String>();
        for (String path = pathQueue.poll(); path != null; path = pathQueue.poll()) {
            if (isCancelled(controller)) {
                return;
            }
            dirs.add(path);
            // Only paths of depth 1 get their sub-folders queued, so lookups go no deeper than
            // e.g. "tencent/QQfile". Paths added by updateRepository at depth 2 or more are looked
            // up but not expanded.
            if (depthOf(path) < RULE_DEPTH) {
                List<String> children = new ArrayList<String>();
                String[] subs = new File(root, path).list();
                if (subs != null) {
                    for (String sub : subs) {
                        // Child paths stay relative to the root and use '/', as depthOf expects.
                        if (new File(root, path + "/" + sub).isDirectory()) {
                            children.add(path + "/" + sub);
                        }
                    }
                }
                pathQueue.addBatch(children);
            }
        }
        // No query is made when the root has no folder besides Android.
        if (dirs.isEmpty()) {
            return;
        }
        ResidualQuery query = new ResidualQuery(this, null, controller, true);
        query.cloudQuery.setCachePath(root);
        query.cloudQuery.queryDirs(dirs, query.queryCallback);
        query.finish(controller);
    }

    private static int depthOf(String path) {
        // Depth is the number of '/' plus one: "a" gives 1 and "a/b/c" gives 3. A trailing slash
        // counts one level more.
        int depth = 1;
        for (int i = 0; i < path.length(); i++) {
            if (path.charAt(i) == '/') {
                depth++;
            }
        }
        return depth;
    }

    /**
     * The query asks for more folders to look at; they are looked up with the next batch.
     */
    void updateRepository(Collection<String> dirs) {
        // Ignored before any rule scan has set pathQueue.
        if (pathQueue != null && dirs != null) {
            pathQueue.addBatch(new ArrayList<String>(dirs));
        }
    }

    /**
     * Answers of the query are kept by folder until the query is finished with.
     */
    void onResidualResult(Collection<ResidualQueryResult> results, String pkgName, TaskController controller,
                          boolean isFinal, boolean queryComplete, ResidualQuery query) {
        // A null batch is ignored. A later answer for the same folder replaces the earlier one.
        if (results == null) {
            return;
        }
        // Writes to residualMap are made under its own lock; readers must take the same lock.
        synchronized (query.residualMap) {
            for (ResidualQueryResult result : results) {
                if (result != null && result.dirName != null) {
                    query.residualMap.put(result.dirName, result);
                }
            }
        }
    }

    /**
     * Turns the answers into entries: the folders of a removed app's route, and advertising
     * folders when asked for. Parents come before their sub-folders, so a folder inside a
     * listed one is not listed again.
     */
    void collectResults(TreeMap<String, ResidualQueryResult> map, TaskController controller, boolean queryFinished,
                        List<AppJunkInfo> results) {
        for (Map.Entry<String, ResidualQueryResult> entry : map.entrySet()) {
            if (isCancelled(controller)) {
                break;
            }
            ResidualQueryResult result = entry.getValue();
            String path = volume + File.separator + result.dirName;
            JunkRequest.EM_JUNK_DATA_TYPE type = null;
            // Reported as a leftover only when none of the route's package hashes is installed; a
            // result with no hashes counts as not installed.
            if (result.resultType == RouteResults.RESULT_LEFTOVER && !isInstalled(result)) {
                type = leftoverType();
            } else if (result.resultType == RouteResults.RESULT_AD && adRuleEnabled) {
                type = JunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT;
            }
            if (type == null) {
                continue;
            }
            // Falls back to the last segment of the path when the rules give no name.
            String name = TextUtils.isEmpty(result.name) ? new File(path).getName() : result.name;
            AppJunkInfo info = report(path, name, null, result.alert, type);
            if (info != null) {
                results.add(info);
            }
        }
    }

    private boolean isInstalled(ResidualQueryResult result) {
        for (String hash : result.packageHashes) {
            if (installedHashes.contains(hash)) {
                return true;
            }
        }
        return false;
    }

    private AppJunkInfo report(String path, String name, String packageName, String alert,
                               JunkRequest.EM_JUNK_DATA_TYPE type) {
        // Whitelisted paths are dropped before any event is sent.
        if (ResidualWhiteListManager.getInstance().isWhiteListed(path)) {
            return null;
        }
        ScanResult taken = state == null ? null : state.getScanResult();
        // When claim returns false, the path is skipped with no event.
        if (taken != null && !taken.claim(path)) {
            return null;
        }
        if (callback != null) {
            callback.onEvent(1, 0, 0, path);
        }
        long[] stats = new long[3];
        DirStatUtil.collectStats(path, stats, null);
        AppJunkInfo info = new AppJunkInfo(type);
        info.setPath(path);
        info.setName(name);
        info.setLabel(name);
        info.setAppName(name);
        info.setPackageName(packageName);
        info.setDetail(alert);
        info.setSize(stats[0]);
        // The sum is cast to int, so counts above Integer.MAX_VALUE wrap.
        info.setCount((int) (stats[1] + stats[2]));
        info.setTotalCount(stats[2]);
        File[] files = new File(path).listFiles();
        if (files != null) {
            // Lists only the files directly in the folder, at most 20. Sub-folders are not listed
            // and do not count toward the 20.
            for (int i = 0; i < files.length && info.getFileList().size() < MAX_LISTED_FILES; i++) {
                if (files[i].isFile()) {
                    info.getFileList().add(new JunkFileInfo(files[i].getPath(), files[i].length()));
                }
            }
        }
        info.setChecked(true);
        if (callback != null) {
            callback.onEvent(2, 0, 0, info);
        }
        if (bigFileCallback != null) {
            // Every entry reported here also goes to bigFileCallback as event 16.
            bigFileCallback.onEvent(16, 0, 0, info);
        }
        // Null only for whitelisted or already claimed paths.
        return info;
    }

    @Override
    public String getName() {
        return "AppLeftoverScanTask";
    }

    /**
     * Lets through only the path events of a task run inside this one; its end is not this
     * task's end.
     */
    static final class PathRelay implements ScanCallback {
        private final ScanCallback target;

        PathRelay(ScanCallback target) {
            this.target = target;
        }

        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {
            if (target != null && what == 1) {
                target.onEvent(what, arg1, arg2, obj);
            }
        }
    }
}
