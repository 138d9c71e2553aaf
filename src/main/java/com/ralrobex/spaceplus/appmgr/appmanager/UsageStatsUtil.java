/*
 * Small helpers for the system usage-stats feature. They fetch the usage-stats and app-ops
 * services by name, open the usage access settings screen, and check whether the app-op allows
 * this app to read usage stats. They also find the last activity moved to the foreground in a time
 * window. Below Lollipop, the access check reports true, while the settings launch returns false
 * and the component lookup returns null.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * 应用程序使用统计类
 *
 */
public class UsageStatsUtil {

    /**
     * 取得 {@link UsageStatsManager}
     *
     * @return UsageStatsManager
     */
    public static UsageStatsManager getUsageStatsManager() {
        // The names match the platform's USAGE_STATS_SERVICE and APP_OPS_SERVICE constants;
        // getSystemService returns null where a service does not exist.
        return (UsageStatsManager) SpaceApplication.getContext().getSystemService("usagestats");
    }

    public static AppOpsManager getAppOpsManager() {
        return (AppOpsManager) SpaceApplication.getContext().getSystemService("appops");
    }

    /**
     * 打开{@link android.provider.Settings#ACTION_USAGE_ACCESS_SETTINGS}
     *
     * @param context
     * @return 是否成功
     */
    public static boolean startUsageAccessSettings(Context context) {
        // Returns false without launching when the context is null or the API level is below
        // Lollipop.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The returned value is ActivityLauncher's report of whether the launch succeeded.
        return ActivityLauncher.startActivity(context, intent);
    }

    /**
     * UsageStatsManager 是否可用
     *
     * @return
     */
    public static boolean hasUsageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Context context = SpaceApplication.getContext();
                AppOpsManager appOpsManager = getAppOpsManager();
                // Checks the op for this process's uid and package. Only MODE_ALLOWED counts, so
                // MODE_DEFAULT is treated as no access, and any exception also yields false.
                int mode = appOpsManager.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), context.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                // 保险起见加载try/catch中
                return false;
            }
        } else {
            // Older releases have no usage-access permission to check.
            return true;
        }
    }

    /**
     * 取得stime 到 etime 时间段内最近一个事件处理的组件
     *
     * @param sTime
     * @param eTime
     * @return
     */
    public static ComponentName getLastUsedComponent(long sTime, long eTime) {
        String packageName = null;
        String activityName = null;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = getUsageStatsManager();
            // Events come in time order, and each foreground event overwrites the previous one, so
            // the last one in the window wins.
            UsageEvents usageEvents = usageStatsManager.queryEvents(sTime, eTime);
            UsageEvents.Event e;
            while (usageEvents.hasNextEvent()) {
                e = new UsageEvents.Event();
                usageEvents.getNextEvent(e);
                if (e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    packageName = e.getPackageName();
                    activityName = e.getClassName();
                }
            }

            // No foreground event in the window yields null.
            if (packageName == null || activityName == null) {
                return null;
            }

            ComponentName component = new ComponentName(packageName, activityName);
            return component;
        } else {
            return null;
        }
    }
}
