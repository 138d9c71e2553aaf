package com.ralrobex.spaceplus.junk.engine.task;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Process;
import android.os.RemoteException;
import android.os.storage.StorageManager;

import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Measures the system cache (the private cache folder) of every installed app. Events: 4 with the
 * number of apps as arg1, then per app 2 with the package name and 5 as a step, 3 with each app
 * whose cache holds something, and 1 at the end.
 */
public class SysCacheScanTask extends ScanTask {

    private static final String TAG = SysCacheScanTask.class.getSimpleName();

    /** Caches smaller than this are not worth listing. */
    private static final long MIN_CACHE_SIZE = 12 * 1024;

    private List<PackageInfo> installedPackages;

    public void setInstalledPackages(List<PackageInfo> packages) {
        installedPackages = packages;
    }

    @Override
    public boolean execute(TaskController controller) {
        Context context = BaseApplication.getContext();
        PackageManager pm = context.getPackageManager();
        try {
            List<PackageInfo> packages = installedPackages != null ? installedPackages : pm.getInstalledPackages(0);
            // arg1 carries the total. Each app then yields exactly one event 5, skipped apps
            // included, unless a cancel or an exception ends the loop.
            event(4, packages.size(), null);
            for (PackageInfo info : packages) {
                if (controller != null && controller.isCancelled()) {
                    break;
                }
                // Null entries and this app itself are skipped but still count as a step.
                if (info == null || info.packageName.equals(context.getPackageName())) {
                    event(5, 0, null);
                    continue;
                }
                event(2, 0, info.packageName);
                long size = queryCacheSize(context, info);
                if (size >= MIN_CACHE_SIZE) {
                    JunkItem item = new JunkItem(JunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
                    item.setType(1);
                    item.setPackageName(info.packageName);
                    item.setAppName(labelOf(pm, info));
                    item.setSize(size);
                    event(3, 0, item);
                }
                event(5, 0, null);
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            // Sent even after a failure or a cancel.
            event(1, 0, null);
        }
        return true;
    }

    @Override
    public String getName() {
        return "SysCacheScanTask";
    }

    private void event(int what, int arg1, Object obj) {
        if (callback != null) {
            callback.onEvent(what, arg1, 0, obj);
        }
    }

    static String labelOf(PackageManager pm, PackageInfo info) {
        ApplicationInfo ai = info.applicationInfo;
        if (ai != null) {
            try {
                CharSequence label = ai.loadLabel(pm);
                if (label != null) {
                    return label.toString();
                }
            } catch (Exception e) {
                NLog.printStackTrace(e);
            }
        }
        // Falls back to the package name when there is no app info, the label is null, or loading
        // it throws.
        return info.packageName;
    }

    /**
     * The cache bytes of the app: from the storage stats where the system has them, else from the
     * package manager's size query.
     */
    static long queryCacheSize(Context context, PackageInfo info) {
        // On API 26 and up any failure gives 0, with no fall-back to the older query.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                // Only the default internal volume and the current user are counted.
                StorageStats stats = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, info.packageName, Process.myUserHandle());
                return stats.getCacheBytes();
            } catch (Exception e) {
                NLog.d(TAG, "no storage stats for %s: %s", info.packageName, e.getMessage());
                return 0;
            }
        }
        return querySizeInfo(context.getPackageManager(), info.packageName);
    }

    private static long querySizeInfo(PackageManager pm, String packageName) {
        final long[] size = new long[1];
        // The answer arrives through the observer, so the latch holds the call until it comes; the
        // array lets the anonymous class write the result.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
                    if (succeeded && stats != null) {
                        size[0] = stats.cacheSize;
                    }
                    latch.countDown();
                }
            });
            // Waits at most 2 seconds. On timeout, failure or a reflection error the result stays
            // 0.
            latch.await(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        return size[0];
    }
}
