package com.ralsadex.applockpubliclibrary.library.module.function;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.ralsadex.applockpubliclibrary.library.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages that are never offered for locking.
 */
public class PackageFilter {

    /**
     * The home screen apps (launchers): locking them would lock the phone itself.
     */
    public static List<String> getExcludedPackages(PackageManager pm) {
        List<String> packages = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY keeps only the activities that can answer a plain home intent.
        List<ResolveInfo> homes = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (homes != null) {
            for (ResolveInfo info : homes) {
                String packageName = info.activityInfo.packageName;
                // One launcher can declare several home activities, so each package is added only
                // once.
                if (!packages.contains(packageName)) {
                    packages.add(packageName);
                }
            }
        }
        return packages;
    }

    /**
     * The system UI, and another app lock that registered itself with this one through the config
     * provider (MutexRegistrar), so that two locks do not lock each other.
     */
    public static List<String> getBlockedPackages(Context context) {
        List<String> packages = new ArrayList<>();
        // Always blocked, whatever the config holds.
        packages.add("com.android.systemui");
        // Read on every call, so a lock that registers later is excluded from then on. The empty
        // default adds nothing.
        String mutexPackage = AppConfig.getInstance(context).getString("mutex_callback_packagename", "");
        if (!TextUtils.isEmpty(mutexPackage)) {
            packages.add(mutexPackage);
        }
        return packages;
    }
}
