/*
 * Collects the packages of every activity that answers the home intent once, at construction, then
 * answers membership questions from that set.
 */
package com.ralrobex.spaceplus.appmgr.tips;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LauncherPackageFilter {
    private Context context;
    private Set<String> launcherPackages = new HashSet<String>();

    public LauncherPackageFilter(Context context) {
        this.context = context;
        PackageManager pm = this.context.getPackageManager();
        List<ResolveInfo> list = null;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            // Errors thrown by the query are swallowed, leaving the set empty so that no package
            // is treated as a launcher.
            list = pm.queryIntentActivities(intent, 0);
        } catch (Error e) {
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = list.get(i);
                // Entries lacking activity info or a package name are skipped.
                if (info.activityInfo != null
                        && !TextUtils.isEmpty(info.activityInfo.packageName)
                        && !launcherPackages
                        .contains(info.activityInfo.packageName)) {
                    launcherPackages.add(info.activityInfo.packageName);
                }
            }
        }
    }

    /**
     * Reflects the launchers present at construction; packages installed later are not seen.
     */
    public boolean isLauncherPackage(String packageName) {
        return launcherPackages.contains(packageName);
    }

}
