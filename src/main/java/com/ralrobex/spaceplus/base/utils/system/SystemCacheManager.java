package com.ralrobex.spaceplus.base.utils.system;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.SystemClock;

import com.ralrobex.spaceplus.base.strategy.BaseStrategy;
import com.ralrobex.spaceplus.base.strategy.NetStrategy;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * System (internal) cache sizes of the installed apps, as the package manager reports them.
 * Sizes are remembered per package; after a clean, the cleaned packages read as 0 for a quiet
 * period, since the system reports the old sizes for a while.
 */
public class SystemCacheManager {
    private static final String TAG = "SystemCacheManager";

    /**
     * Uptime of the junk screen's first resume; 0 until then.
     */
    public static long startUptime = 0L;
    /**
     * Uptime of the main screen's last restart.
     */
    public static long lastRestartTime = 0L;

    private static final Map<String, Long> cacheSizes = new HashMap<String, Long>();
    private static long quietUntil = 0L;

    private static volatile SystemCacheManager instance;

    public static SystemCacheManager getInstance() {
        if (instance == null) {
            synchronized (SystemCacheManager.class) {
                if (instance == null) {
                    instance = new SystemCacheManager();
                }
            }
        }
        return instance;
    }

    private static boolean inQuietPeriod() {
        return SystemClock.uptimeMillis() < quietUntil;
    }

    public static void updateCacheSize(String packageName, long size) {
        synchronized (cacheSizes) {
            cacheSizes.put(packageName, size);
        }
    }

    private static Long storedSize(String packageName) {
        synchronized (cacheSizes) {
            return cacheSizes.get(packageName);
        }
    }

    /**
     * For the next periodMillis the stored sizes stand and are not asked again.
     */
    public static void setQuietPeriod(long periodMillis) {
        quietUntil = SystemClock.uptimeMillis() + periodMillis;
    }

    /**
     * The system caches in the list are being cleaned: they count as empty from now on.
     */
    public static void setCleanList(List<JunkInfo> junkList) {
        if (junkList == null) {
            return;
        }
        for (JunkInfo info : junkList) {
            if (info != null && info.getType() == JunkInfo.TYPE_SYS_CACHE && info.packageName != null) {
                updateCacheSize(info.packageName, 0L);
            }
        }
    }

    /**
     * Drops the stored sizes once the quiet period is over, so they are asked again.
     */
    public static void refreshCache() {
        if (!inQuietPeriod()) {
            synchronized (cacheSizes) {
                cacheSizes.clear();
            }
        }
    }

    public static void release() {
        synchronized (cacheSizes) {
            cacheSizes.clear();
        }
        quietUntil = 0L;
    }

    /**
     * Reports the package's cache size to the listener, on the package manager's thread. During
     * the quiet period, or when the system cannot be asked, the stored size (0 when none) is
     * reported.
     */
    public void queryCacheSize(final String packageName, final ScanResultListener listener) {
        Long stored = storedSize(packageName);
        if (inQuietPeriod() && stored != null) {
            listener.onResult(newItem(packageName, stored));
            return;
        }
        Context context = BaseApplication.getContext();
        CountDownLatch done = new CountDownLatch(1);
        if (!PackageUtils.getPackageSizeInfo(context, packageName, new SizeObserver(done))) {
            done.countDown();
        }
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Long size = storedSize(packageName);
        listener.onResult(newItem(packageName, size != null ? size : 0L));
    }

    private static JunkItem newItem(String packageName, long size) {
        JunkItem item = new JunkItem(JunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
        item.setPackageName(packageName);
        item.setSize(size);
        return item;
    }

    /**
     * Asks the cache size of every installed app, then marks the strategy finished.
     */
    public void preload(BaseStrategy cleanListener) {
        List<PackageInfo> packages = InstalledAppScanner.getInstance().getInstalledPackages();
        if (packages != null) {
            Context context = BaseApplication.getContext();
            CountDownLatch done = new CountDownLatch(packages.size());
            for (PackageInfo info : packages) {
                if (!PackageUtils.getPackageSizeInfo(context, info.packageName, new SizeObserver(done))) {
                    done.countDown();
                }
            }
            try {
                done.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            NLog.d(TAG, "preloaded cache sizes of %d packages", packages.size());
        }
        if (cleanListener != null) {
            cleanListener.setState(NetStrategy.StateValue.FINISH);
        }
    }

    /**
     * Stores each answer's internal plus external cache size.
     */
    static class SizeObserver extends IPackageStatsObserver.Stub {
        private final CountDownLatch done;

        SizeObserver(CountDownLatch done) {
            this.done = done;
        }

        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
            if (succeeded && stats != null && !inQuietPeriod()) {
                updateCacheSize(stats.packageName, stats.cacheSize + stats.externalCacheSize);
            }
            done.countDown();
        }
    }
}
