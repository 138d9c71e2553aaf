package com.ralrobex.spaceplus.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Queries about installed packages: presence, names, versions, run state and icons.
 */
public class PackageUtils {
    private static final String TAG = "PackageUtils";

    /**
     * Package state: the package was force-stopped and will not run until it is started again.
     */
    public static final int STATE_STOPPED = 1;
    public static final int STATE_ACTIVE = 0;
    public static final int STATE_UNKNOWN = -1;

    /**
     * Permission state: usage access is granted to the package.
     */
    public static final int STATE_GRANTED = 1;
    public static final int STATE_DENIED = 0;

    /**
     * Null for a null context, an empty name or a package that is not installed. Flags 0 asks for
     * no components, permissions or signatures, which keeps the lookup cheap; the version and
     * applicationInfo still come back.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return null;
        }
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Also false for a null context or an empty package name.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * The label shown in the launcher; the package name when the package is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        if (info == null) {
            return packageName;
        }
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label != null ? label.toString() : packageName;
    }

    /**
     * -1 when the package is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null ? info.versionCode : -1;
    }

    /**
     * STATE_STOPPED once the package has been force-stopped, STATE_UNKNOWN when it is not
     * installed.
     */
    public static int getPackageState(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        if (info == null) {
            return STATE_UNKNOWN;
        }
        // The system also sets FLAG_STOPPED on a freshly installed app that has never been
        // started.
        return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0 ? STATE_STOPPED : STATE_ACTIVE;
    }

    /**
     * Whether the package holds usage access, which foreground-app detection needs.
     */
    public static int getPermissionState(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        if (info == null) {
            return STATE_DENIED;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Checked against the package's own uid. Any mode other than MODE_ALLOWED, MODE_DEFAULT
        // included, gives STATE_DENIED.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, packageName);
        return mode == AppOpsManager.MODE_ALLOWED ? STATE_GRANTED : STATE_DENIED;
    }

    /**
     * This app itself is never offered for cleaning.
     */
    public static boolean isExcluded(PackageInfo packageInfo) {
        // Compared by package name only; packageInfo must not be null.
        return BaseApplication.getContext().getPackageName().equals(packageInfo.packageName);
    }

    /**
     * Persistent packages are restarted by the system at once, so stopping them frees nothing.
     */
    public static boolean isIgnored(PackageInfo packageInfo) {
        // A PackageInfo without applicationInfo is never ignored.
        return packageInfo.applicationInfo != null
                && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_PERSISTENT) != 0;
    }

    /**
     * False when the process list is unavailable; a null packageName matches nothing.
     */
    public static boolean isProcessAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // One process can host several packages, so every name in its pkgList is checked.
            if (process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts the package's launcher activity; false when it has none or the start fails.
     */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // The context may not be an Activity, and starting an activity from any other context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return false;
        }
    }

    /**
     * The intent has no FLAG_ACTIVITY_NEW_TASK; add it before starting it from a context that is
     * not an Activity.
     */
    public static Intent getAppDetailsIntent(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    /**
     * Asks the hidden PackageManager.getPackageSizeInfo for the package's sizes; they arrive later
     * through the observer. False when the system offers no such call.
     */
    public static boolean getPackageSizeInfo(Context context, String packageName, IPackageStatsObserver observer) {
        PackageManager pm = context.getPackageManager();
        try {
            // getMethod throws NoSuchMethodException when this signature is absent, which ends in
            // the catch and returns false.
            if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 24) {
                Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, int.class,
                        IPackageStatsObserver.class);
                // Each Android user owns a block of 100000 uids, so this division gives the
                // calling user's id, e.g. uid 1010123 gives user 10.
                method.invoke(pm, packageName, Process.myUid() / 100000, observer);
            } else {
                Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class,
                        IPackageStatsObserver.class);
                method.invoke(pm, packageName, observer);
            }
            return true;
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return false;
        }
    }

    /**
     * Icon of an APK file that is not installed, read from the archive at the given path.
     */
    public static Drawable getDrawable(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        Context context = BaseApplication.getContext();
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 is enough, since only applicationInfo is needed for the icon.
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            // loadIcon reads resources from the source paths, and for an archive they must point
            // at the file itself.
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
            return info.applicationInfo.loadIcon(pm);
        } catch (Exception e) {
            NLog.e(TAG, "no icon in %s", apkPath);
            return null;
        }
    }
}
