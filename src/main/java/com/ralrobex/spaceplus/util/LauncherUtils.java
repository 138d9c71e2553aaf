/*
 * Finds the home launcher's favorites content provider and asks it whether a shortcut with a given
 * title and intent already exists. isShortcutExists builds its query URI through getFavoritesUri.
 * That method first looks for a provider guarded by the stock launcher read-settings permission,
 * then for one guarded by the default home app's own read-settings permission. Failing both, it
 * falls back to a stock authority chosen by SDK level. Each lookup catches its own exceptions, so
 * failures surface as false or an empty authority instead of being thrown.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ralsadex.framework.log.NLog;

import java.util.List;

public class LauncherUtils {
    public static boolean isShortcutExists(Context context, String title, Intent intent) {
        boolean isShortcutExists = false;
        try {
            // The intent is compared by its toUri(0) string, so it must serialize exactly as the
            // stored row does to match; any exception, such as a missing provider or a denied
            // permission, leaves the answer false.
            Cursor cursor = context.getContentResolver().query(getFavoritesUri(context),
                    new String[]{"title", "intent"}, "title=?  and intent=?",
                    new String[]{title, intent.toUri(0)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isShortcutExists = true;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        return isShortcutExists;
    }

    private static Uri getFavoritesUri(Context context) {
        StringBuilder stringBuilder = new StringBuilder();

        // An authority that is null or only whitespace triggers the second lookup.
        String launcherAuthority = LauncherUtils.getLauncherAuthority(context);
        if (launcherAuthority == null || launcherAuthority.trim().equals("")) {
            String askLauncherPermission = LauncherUtils.getDefaultLauncherPackage(context);
            // When no home app resolves, the package is empty and the permission searched becomes
            // just .permission.READ_SETTINGS.
            askLauncherPermission = askLauncherPermission + ".permission.READ_SETTINGS";
            launcherAuthority = LauncherUtils.getProviderAuthority(context, askLauncherPermission);
        }

        stringBuilder.append("content://");
        if (TextUtils.isEmpty(launcherAuthority)) {
            // Stock authority by SDK level: below 8 the first launcher, 8 to 18 launcher2, 19 and
            // up launcher3, so SDK 16 gives com.android.launcher2.settings.
            if (Build.VERSION.SDK_INT < 8) {
                stringBuilder.append("com.android.launcher.settings");
            } else if (Build.VERSION.SDK_INT < 19) {
                stringBuilder.append("com.android.launcher2.settings");
            } else {
                stringBuilder.append("com.android.launcher3.settings");
            }
        } else {
            stringBuilder.append(launcherAuthority);
        }
        stringBuilder.append("/favorites?notify=true");
        return Uri.parse(stringBuilder.toString());
    }

    public static String getLauncherAuthority(Context context) {
        String str = "com.android.launcher.permission.READ_SETTINGS";
        String authority = LauncherUtils.getProviderAuthority(context, str);
        return authority;
    }

    public static String getProviderAuthority(Context context, String permission) {
        String targetAuthory = "";

        // An empty or null permission returns the empty string without scanning any package.
        if (TextUtils.isEmpty(permission)) {
            return targetAuthory;
        }
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packages == null) {
                return "";
            }
            // Scans each installed package's providers and returns the authority of the first one
            // whose read or write permission equals the given string, so the result depends on the
            // order the package manager lists packages.
            for (PackageInfo pack : packages) {
                ProviderInfo[] providers = pack.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {
                            targetAuthory = provider.authority;
                            return targetAuthory;
                        }
                    }
                }
            }

        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        return targetAuthory;
    }

    public static String getDefaultLauncherPackage(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        String packageName = "";
        final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        if (res != null && res.activityInfo != null) {
            packageName = res.activityInfo.packageName;
            // A result from the platform package android is mapped to the empty string, the same
            // value returned when nothing resolves.
            if (packageName.equals("android")) {
                packageName = "";
            }
        }
        return packageName;
    }
}
