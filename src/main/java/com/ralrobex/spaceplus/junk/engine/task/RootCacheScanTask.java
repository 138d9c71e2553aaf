package com.ralrobex.spaceplus.junk.engine.task;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.base.utils.root.RootChecker;
import com.ralrobex.spaceplus.junk.engine.bean.RootCacheItem;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * On a rooted device, measures the cache folders inside the apps' private data directories
 * through the root shell. Events: 1 the folder being measured, 2 each app's cache, 0 at the end.
 */
public class RootCacheScanTask extends ScanTask {

    private static final String TAG = RootCacheScanTask.class.getSimpleName();
    /**
     * 12 * 1024 = 12288 bytes; smaller caches are still reported as folders but not listed.
     */
    private static final long MIN_CACHE_SIZE = 12 * 1024;

    private List<PackageInfo> installedPackages;

    public void setInstalledPackages(List<PackageInfo> packages) {
        installedPackages = packages;
    }

    @Override
    public boolean execute(TaskController controller) {
        try {
            // Without root or a package list the task ends here, but the finally block still sends
            // event 0.
            if (!RootChecker.getInstance().isRooted() || installedPackages == null) {
                return true;
            }
            Map<String, PackageInfo> byPackage = new HashMap<String, PackageInfo>();
            for (PackageInfo info : installedPackages) {
                byPackage.put(info.packageName, info);
            }
            PackageManager pm = BaseApplication.getContext().getPackageManager();
            // The glob expands inside the root shell. du -sk prints one line per folder: the size
            // in KiB, whitespace, then the path.
            java.lang.Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "du -sk /data/data/*/cache"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (controller != null && controller.isCancelled()) {
                        // Destroying the su process stops du before leaving the loop.
                        process.destroy();
                        break;
                    }
                    String[] parts = line.trim().split("\\s+", 2);
                    if (parts.length != 2) {
                        continue;
                    }
                    String path = parts[1];
                    String[] segments = path.split("/");
                    // "/data/data/pkg/cache" splits into "", "data", "data", "pkg", "cache", so
                    // segments[3] is the package name.
                    if (segments.length < 4) {
                        continue;
                    }
                    PackageInfo info = byPackage.get(segments[3]);
                    // KiB to bytes: "48" becomes 49152. A non-numeric size throws; the catch below
                    // ends the whole scan.
                    long size = Long.parseLong(parts[0]) * 1024;
                    // Every measured folder is reported, including ones skipped just below for an
                    // unknown package or a small size.
                    event(1, path);
                    if (info == null || size < MIN_CACHE_SIZE) {
                        continue;
                    }
                    RootCacheItem item = new RootCacheItem();
                    item.setPackageName(info.packageName);
                    item.setAppName(SysCacheScanTask.labelOf(pm, info));
                    item.addPath(path);
                    item.setSize(size);
                    event(2, item);
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            // Event 0 is sent even after a failure or a cancel.
            event(0, null);
        }
        return true;
    }

    private void event(int what, Object obj) {
        if (callback != null) {
            callback.onEvent(what, 0, 0, obj);
        }
    }

    @Override
    public String getName() {
        return "RootCacheScanTask";
    }
}
