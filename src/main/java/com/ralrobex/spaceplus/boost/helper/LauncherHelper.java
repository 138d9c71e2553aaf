/*
 * Finds the current home-screen app and checks whether that launcher's favorites table already
 * holds a shortcut pointing at a given activity of this app. The singleton caches the launcher
 * package and refreshes it when a caller forces it or when it is over a day old. The package comes
 * from the default home activity, or failing that from the running home processes ranked by their
 * oom_adj. The shortcut check picks a content-provider authority for that launcher, falls back to
 * a stock authority chosen by SDK level, and queries its favorites rows.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralrobex.spaceplus.util.UniqueSet;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.List;
import java.util.Set;

public class LauncherHelper {


    private static String TAG = LauncherHelper.class.getSimpleName();
    private static LauncherHelper instance;
    public static int unsetState = -1;
    public static int flag = 0;
    /**
     * Read permissions used by findReadPermissionProvider to pick a launcher's favorites provider;
     * a provider must declare one of these exactly.
     */
    static final String[] readPermissions = {
            "com.android.launcher.permission.READ_SETTINGS",
            "com.android.launcher2.permission.READ_SETTINGS",
            "com.android.launcher3.permission.READ_SETTINGS"
    };


    private int attempts = 0;
    /**
     * Time of the last launcher lookup in milliseconds; 0 makes the first unforced call refresh,
     * since the gap then exceeds a day.
     */
    private long lastUpdateTime = 0;

    private Context context = SpaceApplication.getContext();

    public static LauncherHelper getInstance() {
        if (instance == null) {
            synchronized (LauncherHelper.class) {
                if (instance == null) {
                    instance = new LauncherHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Prefix match, so "com.android.launcher3" and "com.sec.android.app.launcher" both count; null
     * or empty gives false.
     */
    public static boolean isKnownLauncher(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            if (pkgName.startsWith("com.sec.android.app.")
                    || pkgName.startsWith("com.android.launcher2")
                    || pkgName.startsWith("com.android.launcher")
                    || pkgName.startsWith("com.miui.home")
                    || pkgName.startsWith("com.motorola.blur.")
                    || pkgName.startsWith("com.lge.launcher2")
                    || pkgName.startsWith("com.miui.mihome2")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any one of these build fields matching is enough; each is null-checked first.
     */
    public static boolean isMiuiDevice() {
        if ((Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("MIUI"))
                || (Build.MODEL != null && Build.MODEL.contains("MI-ONE"))
                || (Build.DEVICE != null && Build.DEVICE.contains("mione"))
                || (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
                || (Build.PRODUCT != null && Build.PRODUCT.contains("mione"))) {
            return true;
        }

        return false;
    }

    /**
     * An empty launcher package is resolved with a forced refresh first. Known launchers use the
     * first provider they declare; others use the provider whose read permission is in
     * readPermissions. A launcher that cannot be resolved ends up as "" and takes the second path,
     * which falls back to a stock authority when no matching provider is found.
     */
    public boolean hasInstalledShortcut(String launcherPkg, String activityClsName) {
        if (TextUtils.isEmpty(activityClsName))
            return false;
        if (TextUtils.isEmpty(launcherPkg)) {
            launcherPkg = getLauncherPackage(true);
        }
        if (isKnownLauncher(launcherPkg)) {
            return checkLauncherShortcutExtended(launcherPkg, activityClsName);
        } else {
            return checkLauncherShortcut(launcherPkg, activityClsName);
        }
    }

    private boolean checkLauncherShortcut(String launchPkgName, String clsName) {
        int sdkVersionInt = Build.VERSION.SDK_INT;
        String isLauncher = getLauncherAuthority(context, launchPkgName);
        if (BuildInfo.isTestBuild()) {
            NLog.v(TAG, "checkReadPermissionLauncher=" + launchPkgName);
            NLog.v(TAG, "isReadPermissionLauncher=" + isLauncher);
        }
        if (TextUtils.isEmpty(isLauncher)) {
            if (sdkVersionInt < 8) {
                isLauncher = "com.android.launcher.settings";
            } else if (sdkVersionInt < 19) {
                isLauncher = "com.android.launcher2.settings";
            } else {
                isLauncher = "com.android.launcher3.settings";
            }
        }
        return queryShortcutUri(Uri.parse("content://" + isLauncher + "/favorites?notify=true"), clsName);
    }

    private boolean checkLauncherShortcutExtended(String launchPackName, String clsName) {
        int sdkVersionInt = Build.VERSION.SDK_INT;
        String authority = null;
        if (isKnownLauncher(launchPackName)) {
            authority = getAuthorityForLauncher(this.context, launchPackName);
        }
        // Same SDK-based fallback as checkLauncherShortcut, used when the launcher declares no
        // provider.
        if (TextUtils.isEmpty(authority)) {
            if (sdkVersionInt < 8) {
                authority = "com.android.launcher.settings";
            } else if (sdkVersionInt < 19) {
                authority = "com.android.launcher2.settings";
            } else {
                authority = "com.android.launcher3.settings";
            }
        }
        return queryShortcutUri(Uri.parse("content://" + authority + "/favorites?notify=true"), clsName);
    }

    private boolean queryShortcutUri(Uri uri, String clsPkgName) {
        boolean isShortcutUri = false;
        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        String packageName = context.getPackageName();
        try {
            // The selection keeps only favorites whose intent text mentions this app's package.
            // Each of those rows is then scanned for the class name, so another app's shortcut
            // naming the same class is not counted.
            cursor = cr.query(uri, null, "intent like ? ", new String[]{"%" + packageName + "%"}, null);
            if (null != cursor && cursor.getCount() > 0) {
                int intentIdx;
                while (cursor.moveToNext()) {
                    intentIdx = cursor.getColumnIndex("intent");
                    String intents = cursor.getString(intentIdx);
                    if (!TextUtils.isEmpty(intents) && BuildInfo.isTestBuild())
                        NLog.v(TAG, "intent=" + intents);
                    if (!TextUtils.isEmpty(intents) && intents.contains(clsPkgName)) {
                        isShortcutUri = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            if (BuildInfo.isTestBuild())
                NLog.v(TAG, "Exception=" + e.getMessage());
        } finally {
            if (null != cursor)
                cursor.close();
        }

        if (BuildInfo.isTestBuild()) {
            NLog.v(TAG, "uri=" + uri.toString());
            NLog.v(TAG, "isInstallShortcut=" + String.valueOf(isShortcutUri));
        }

        return isShortcutUri;
    }

    /**
     * Takes the first provider in declaration order without checking its permission; null when the
     * package declares none.
     */
    private String getAuthorityForLauncher(Context context, String packageName) {
        ProviderInfo[] providers = InstalledAppScanner.getInstance().getProviders(context, packageName);
        if (providers == null || providers.length <= 0)
            return null;

        return providers[0].authority;
    }

    /**
     * Exact, case-sensitive comparison against each entry of readPermissions.
     */
    private static boolean isReadPermission(String perm) {

        boolean isRightPermission = false;

        if (BuildInfo.isTestBuild()) {
            NLog.v(TAG, "isRightPermission=" + perm);
        }

        if (readPermissions != null) {
            for (String readPermission : readPermissions) {
                if (readPermission.equals(perm)) {
                    isRightPermission = true;
                    break;
                }
            }
        }

        return isRightPermission;
    }

    /**
     * Returns the first provider whose read permission is in readPermissions, or null for a null
     * or empty array or no match.
     */
    public static ProviderInfo findReadPermissionProvider(ProviderInfo[] providers) {
        ProviderInfo provider = null;

        if (providers != null && providers.length > 0) {
            for (int i = 0; i < providers.length; i++) {

                if (!TextUtils.isEmpty(providers[i].readPermission)
                        && isReadPermission(providers[i].readPermission)) {
                    provider = providers[i];
                    break;
                }
            }
        }
        return provider;
    }

    private static String getLauncherAuthority(Context context, String packageName) {
        ProviderInfo[] providers = InstalledAppScanner.getInstance().getProviders(context, packageName);

        ProviderInfo provider = findReadPermissionProvider(providers);

        if (provider == null)
            return null;

        return provider.authority;
    }

    /**
     * Cached launcher package: null before the first refresh, "" when no home app could be found,
     * otherwise a package name.
     */
    private String launcherPackage = null;

    public String getLauncherPackage(boolean forceRefresh) {
        refreshLauncherIfStale(forceRefresh);
        return launcherPackage;
    }

    private void refreshLauncherIfStale(boolean forceRefresh) {
        // 86400000 ms is 24 hours, so an unforced call only re-resolves once a day; forced calls
        // always re-resolve.
        if (forceRefresh || 86400000 < System.currentTimeMillis() - lastUpdateTime)
            updateLauncherPackage();
    }

    /**
     * Resolves the default handler of the home intent. When the user has not picked a default, the
     * system chooser answers with package "android", which counts as no result. A null context or
     * package manager also gives null.
     */
    public String resolveHomeLauncher(Context context) {
        String resolveLauncherPkg = null;

        if (context == null)
            return resolveLauncherPkg;

        PackageManager pm = context.getPackageManager();
        if (pm == null)
            return resolveLauncherPkg;

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        ResolveInfo launcherResolveInfo = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (launcherResolveInfo != null
                && launcherResolveInfo.activityInfo != null
                && launcherResolveInfo.activityInfo.packageName != null
                && !launcherResolveInfo.activityInfo.packageName.equals("android")) {

            if (BuildInfo.isTestBuild())
                NLog.v(TAG, "getCurrentLockedLauncherPkg=" + launcherResolveInfo.activityInfo.packageName);
            resolveLauncherPkg = launcherResolveInfo.activityInfo.packageName;
        }

        return resolveLauncherPkg;
    }

    private void updateLauncherPackage() {
        // The timestamp is set before resolving, so a failed lookup still counts as fresh for the
        // next day of unforced calls.
        lastUpdateTime = System.currentTimeMillis();
        String resolveLauncherPackage = resolveHomeLauncher(context);
        if (!TextUtils.isEmpty(resolveLauncherPackage)) {
            launcherPackage = resolveLauncherPackage;
        } else {
            // No default home: start from "" and look for the most foreground running process
            // whose first package is an installed home app.
            launcherPackage = "";
            Set<String> homePackages = queryHomePackages(context);
            ActivityManager am = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mProcesses = null;
            try {
                // Failure to list processes leaves the list null, so the package stays "".
                mProcesses = am.getRunningAppProcesses();
            } catch (Exception exception) {
            }
            // Pick the running home process with the lowest oom_adj; 6 or 7 wins at once
            int value = 15;
            int launcherProcessIdx = -1;
            if (mProcesses != null && mProcesses.size() > 0) {
                ActivityManager.RunningAppProcessInfo processInfo;
                int oomAdj;
                for (int i = 0; i < mProcesses.size(); i++) {
                    processInfo = (ActivityManager.RunningAppProcessInfo) mProcesses.get(i);
                    if (processInfo.pkgList != null && processInfo.pkgList.length > 0
                            && homePackages.contains(processInfo.pkgList[0])) {
                        oomAdj = OomAdjReader.readOomAdj(processInfo.pid);
                        if (oomAdj == 6 || oomAdj == 7) {
                            launcherProcessIdx = i;
                            break;
                        } else if (oomAdj < value) {
                            launcherProcessIdx = i;
                            value = oomAdj;
                        }
                    }
                }
                if (launcherProcessIdx >= 0) {
                    launcherPackage = ((ActivityManager.RunningAppProcessInfo) mProcesses.get(launcherProcessIdx)).pkgList[0];
                }

            }
        }
    }


    /**
     * Lists every package with an activity answering the home intent, whether or not it is the
     * default; returns an empty set for a null context or package manager.
     */
    public static Set<String> queryHomePackages(Context context) {
        Set<String> homePackages = new UniqueSet<>();
        if (context == null)
            return homePackages;

        PackageManager pm = context.getPackageManager();
        if (pm == null)
            return homePackages;

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> installedHomes = pm.queryIntentActivities(homeIntent,
                PackageManager.MATCH_DEFAULT_ONLY);

        if (null != installedHomes && !installedHomes.isEmpty())
            for (ResolveInfo ri : installedHomes) {
                if (ri.activityInfo != null && ri.activityInfo.packageName != null) {
                    homePackages.add(ri.activityInfo.packageName);
                }
            }

        return homePackages;
    }
}
