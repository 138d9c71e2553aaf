/*
 * Finds the package in the foreground. On Lollipop and later it uses usage statistics from the
 * last ten minutes, and on older releases it uses the running task list. Callers get an empty
 * string instead of null when nothing can be determined.
 */
package com.ralrobex.spaceplus.appmgr.tips;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.ralrobex.spaceplus.appmgr.appmanager.UsageStatsUtil;

import java.util.List;

public class TopAppDetector {

    //最后一次获取UsageStats的时候
    private static long lastQueryTime = 0;

    private boolean usageQueried = false;

    public String getForegroundPackage(Context context) {
        String packageName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            packageName = getUsageStatsTopPackage(context);
            // Records the query time in the static field shared by all instances, even when the
            // lookup returned nothing.
            lastQueryTime = System.currentTimeMillis();
        } else {
            packageName = getTopActivityPackage(context);
        }

        return packageName == null ? "" : packageName;
    }

    private String getTopActivityPackage(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = null;
        if (activityManager == null) {
            return null;
        }
        try {
            // Asks for one task, the most recent. Any exception or error leaves the list null, and
            // the method returns null.
            list = activityManager.getRunningTasks(1);
        } catch (SecurityException e) {
        } catch (Exception e) {
        } catch (Error e) {
        }
        if (list != null && list.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = list.get(0);
            if (runningTaskInfo != null && runningTaskInfo.topActivity != null) {
                return runningTaskInfo.topActivity.getPackageName();
            }
        }
        return null;
    }

    private String getUsageStatsTopPackage(Context context) {
        // Without usage access this returns null, so the caller's result is empty. The window
        // covers the last 600000 ms, ten minutes, ending now.
        if (UsageStatsUtil.hasUsageAccess()) {
            long now = System.currentTimeMillis();
            ComponentName componentName = UsageStatsUtil.getLastUsedComponent(now - 10 * 60 * 1000, now);
            return componentName != null ? componentName.getPackageName() : null;
        }
        return null;
    }
}
