package com.ralrobex.spaceplus.appmgr.appmanager;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.text.TextUtils;

import com.ralsadex.framework.log.NLog;

import java.util.List;

/**
 * What the usage statistics tell about an app.
 */
public class AppInfoReader {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Wall-clock time the app was last in front during the last day; 0 when it was not or the
     * statistics cannot be read.
     */
    public long getLastLaunchTime(String packageName) {
        // Without usage access no query is made.
        if (TextUtils.isEmpty(packageName) || !UsageStatsUtil.hasUsageAccess()) {
            return 0;
        }
        long last = 0;
        try {
            long now = System.currentTimeMillis();
            // The daily buckets over the last 24 hours can hold the same app more than once, so
            // the loop keeps the largest last-use time.
            List<UsageStats> list = UsageStatsUtil.getUsageStatsManager()
                    .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DAY, now);
            if (list != null) {
                for (UsageStats stats : list) {
                    if (packageName.equals(stats.getPackageName()) && stats.getLastTimeUsed() > last) {
                        last = stats.getLastTimeUsed();
                    }
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        return last;
    }
}
