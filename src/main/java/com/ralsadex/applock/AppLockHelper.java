/*
 * Static helpers for the app lock. They hold a shared activity list, start LaunchActivity, check
 * through PasswordManager whether a pattern or PIN password exists, and check whether usage-stats
 * data can be read.
 */
package com.ralsadex.applock;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralsadex.applock.module.launch.activity.LaunchActivity;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import java.util.ArrayList;
import java.util.List;

public class AppLockHelper {

    /**
     * Public and mutable. Nothing in this class adds to it or clears it, so callers share and
     * manage its contents.
     */
    public static List<Activity> activities = new ArrayList<>();

    public static List<Activity> getActivities() {
        return activities;
    }

    public static void openLaunchActivity(Context context) {
        Intent openIntent = new Intent(context, LaunchActivity.class);
        context.startActivity(openIntent);
    }

    /**
     * True when either a pattern or a PIN password is stored. PasswordManager is looked up
     * separately for each of the two checks.
     */
    public static boolean hasPasswordSet(Context context) {
        return PasswordManager.getInstance(context).bHavePatternPwd() ||
                PasswordManager.getInstance(context).isHavePinPwd();
    }


    /**
     * 权限是否有
     *
     * @param context context
     * @return 是否有权限
     */
    public static boolean hasUsageStatsAccess(Context context) {
        // Below API 21 the usage-stats service does not exist, so access is treated as granted.
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }

        long now = System.currentTimeMillis();

        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Queries from epoch 0 to now. Without the usage-access grant the system returns an empty
        // list, so a null or empty result is read as no access.
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, now);
        if (stats == null || stats.isEmpty()) {
            return false;
        }
        return true;
    }
}
