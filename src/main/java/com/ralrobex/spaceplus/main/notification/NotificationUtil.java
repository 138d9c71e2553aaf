/*
 * Shared helpers for the notification code. They include a debug switch that shortens the timing
 * rules, a recency test, count text, and a blocking lookup of installed user apps with their
 * storage sizes. getRecentlyUsedPackages chains AppUsedInfoDetector, InstalledAppScanner,
 * PackageFilter and SystemPkgSizeResolver. It waits on a queue until the size callbacks finish,
 * filling each InstalledPackageInfo through fillPackageStats.
 */
package com.ralrobex.spaceplus.main.notification;

import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppUsedInfoDetector;
import com.ralrobex.spaceplus.appmgr.appmanager.PkgSizeListener;
import com.ralrobex.spaceplus.appmgr.appmanager.SystemPkgSizeResolver;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.service.AppUsedInfoRecord;
import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;
import com.ralrobex.spaceplus.appmgr.tips.SizeUtils;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralrobex.spaceplus.main.notification.e.AppMgtNotifyConfig;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NotificationUtil {
    public final static String TAG = NotificationChecker.TAG;
    /**
     * Read by NotificationSender and this class to swap in short intervals and higher caps.
     */
    public static boolean debugMode = false;
    /**
     * Computed once when the class initializes, so a later change to debugMode does not update
     * releaseMode.
     */
    public static boolean releaseMode = !debugMode;

    /**
     * In debug mode every interval becomes 30,000 ms; otherwise the value passes through
     * unchanged.
     */
    public static long resolveInterval(long realInterval) {
        if (debugMode) {//测试模式每隔30s显示一次
            return 30 * 1000;
        }
        return realInterval;
    }

    public static boolean haveNotifiedRecently(long realnotifytime, long dayNoticeInterval) {
        long interval = resolveInterval(dayNoticeInterval);
        NLog.d(TAG, "haveAlreadyNotifiedIn48Hours interval = %d 小时, server interval = %d 小时", (System.currentTimeMillis() - realnotifytime) / (1000 * 60 * 60), interval / (1000 * 60 * 60));
        // True while less time than the interval has passed since the last notification. For
        // example, with a 48-hour interval, a notification 10 hours ago gives true and 50 hours
        // ago gives false.
        if (System.currentTimeMillis() - realnotifytime < interval) {//离上次显示还没到间隔时间，不显示
            NLog.e(TAG, "NotififyFrequencyCon interupted");
            return true;
        }
        return false;
    }


    public static String getCountText(int count) {
        // A count of 0 uses the R.string.t9 text with no argument; any other count is passed as a
        // string into the R.string.t8 text.
        return count == 0 ? AppUtils.formatWithArgs(ResourceUtils.getString3(R.string.t9)) : AppUtils.formatWithArgs(ResourceUtils.getString3(R.string.t8), String.valueOf(count));
    }

    /**
     * Blocks the calling thread for up to 5 seconds while sizes are resolved. It returns null when
     * no records, package names or candidates are found, or when the wait times out.
     */
    public static List<InstalledPackageInfo> getRecentlyUsedPackages() {
        final long start = System.currentTimeMillis();
        SystemPkgSizeResolver sizeResolver = null;
        List<InstalledPackageInfo> infos = null;

        final AppUsedInfoDetector detector = new AppUsedInfoDetector();
        // The unused-day setting from AppMgtNotifyConfig is passed to the detector. PackageFilter
        // later checks the same setting against install time.
        final List<AppUsedInfoRecord> recent = detector.detect(AppMgtNotifyConfig.getInstance().getUnusedDays());

        if (recent == null || recent.size() == 0) {
            return infos;
        }

        ArrayList<String> pkgNames = new ArrayList<String>();
        if (recent != null) {
            for (AppUsedInfoRecord appUsedInfoRecord : recent) {
                if (appUsedInfoRecord.appInfo != null) {
                    String pkgName = appUsedInfoRecord.appInfo.getPackageName();
                    // Skips records without appInfo and names that are empty or already listed, so
                    // each package is queried once.
                    if (!TextUtils.isEmpty(pkgName) && !pkgNames.contains(pkgName)) {
                        pkgNames.add(pkgName);
                    }
                }
            }
        }

        if (pkgNames == null || pkgNames.size() == 0) {
            return null;
        }

        NLog.d(TAG, "pushV2 pkgNames size = %d", pkgNames.size());

        final List<InstalledPackageInfo> installedList = new ArrayList<>();
        List<PackageInfo> packageInfos = InstalledAppScanner.getInstance().getPackageInfos(pkgNames);
        PackageFilter filter = new PackageFilter();
        if (packageInfos != null && packageInfos.size() > 0) {
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo info = packageInfos.get(i);
                InstalledPackageInfo installedPackageInfo = AppInfoUtils.buildInstalledPackageInfo(SpaceApplication.getContext(), info);
                // Keeps only user apps other than this one that were installed at least the
                // configured number of days ago.
                boolean isCandidate = filter.isCandidate(info, installedPackageInfo);
                if (isCandidate) {
                    installedList.add(installedPackageInfo);
                }
            }
        }

        if (installedList == null || installedList.size() == 0) {
            return null;
        }

        final LinkedBlockingQueue<List<InstalledPackageInfo>> queue = new LinkedBlockingQueue<List<InstalledPackageInfo>>();
        // The listener fills sizes into the same objects held by installedList. On finish it puts
        // that list on the queue, which wakes the poll below.
        sizeResolver = new SystemPkgSizeResolver(SpaceApplication.getContext(), new PkgSizeListener() {

            @Override
            public void onSizesResolved(List<PackageStats> pkgs) {
                for (int i = 0; i < pkgs.size(); i++) {
                    fillPackageStats(pkgs.get(i), installedList);
                }
            }

            @Override
            public void onFinished() {
                long end = System.currentTimeMillis();
                NLog.d(TAG, "onAllComplete costTime = %s ms", end - start);
                queue.add(installedList);
            }
        });

        sizeResolver.enqueueAll(installedList);
        sizeResolver.start();
        try {
            // poll returns null if nothing arrives within 5 seconds. The catch covers an
            // interruption of the wait, which also leaves infos null.
            infos = queue.poll(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.d(TAG, "解析数据超时");
        }
        return infos;
    }

    static void fillPackageStats(android.content.pm.PackageStats p, List<InstalledPackageInfo> infos) {
        for (int i = 0; i < infos.size(); i++) {
            InstalledPackageInfo origin = infos.get(i);
            // Linear match on package name. Only the first entry with that name is updated, then
            // the loop stops.
            if (origin.packageName.equals(p.packageName)) {
                origin.cacheSize = p.cacheSize;
                origin.totalSize = p.dataSize;
                origin.codeSize = p.codeSize;
                // lastUsedTime receives the sum of cache, data and code bytes, and versionName
                // receives that sum formatted by SizeUtils, not the app's version.
                origin.lastUsedTime = origin.cacheSize + origin.totalSize + origin.codeSize;
                String sizeText = SizeUtils.formatSize(origin.lastUsedTime);
                origin.versionName = sizeText;
                break;
            }
        }
    }
}
