package com.ralsadex.mig.commonframework.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtility {

    /**
     * True when a service of this class name runs in the app.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service so no match is cut off. Newer Android
        // versions return only the app's own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        // A null list counts as no service running.
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
