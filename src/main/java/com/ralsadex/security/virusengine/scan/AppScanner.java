/*
 * Lists the installed packages, skips system apps, whitelisted packages, this app's own package
 * and three fixed package names, then builds one AppEntry for each package left and hands the
 * whole list to the engine's scanEntries. The reporter is called twice: once before filtering and
 * once with the number of packages to scan. fillEntry reads its varargs by position, so the call
 * in doScan must keep the same order.
 */
package com.ralsadex.security.virusengine.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ralsadex.security.virusengine.AppContext;
import com.ralsadex.security.virusengine.entry.AppEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A scanner with application type.
 *
 */

public class AppScanner extends BaseScanner {

    @Override
    protected void doScan(AppContext engine, List<String> whitePkgList) {
        // Flags 0 asks for no extra data, only the basic PackageInfo fields such as
        // applicationInfo and the version.
        List<PackageInfo> lstResult = AppContext.getInstance().getContext().getPackageManager().getInstalledPackages(0);
        List<PackageInfo> result = new ArrayList<>();
        List<AppEntry> transList = new LinkedList<>();

        // Reports code 2 with no data before filtering starts.
        this.engine.getReporter().report(2, null);
        for (PackageInfo packageInfo : lstResult) {
            // Packages with FLAG_SYSTEM set are skipped, so only packages without the system flag
            // reach the scan.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            // The whitelist check uses List.contains, so it is a linear search; the host app's own
            // package is also left out.
            if (!whitePkgList.contains(packageInfo.packageName) && !AppContext.getInstance().getContext().getPackageName().equals(packageInfo.packageName)
                    && !"com.hawk.security".equals(packageInfo.packageName) && !"com.hawk.applock.privacy".equals(packageInfo.packageName) && !"com.hawk.notifybox".equals(packageInfo.packageName)) {//本应用及这三个包名默认不查毒
                result.add(packageInfo);
            }
        }
        // Passes the count left after filtering: for example, 40 installed packages with 30 system
        // ones and 2 whitelisted give 8.
        this.engine.getReporter().report(0, null, result.size());
        for (PackageInfo packageInfo : result) {
            AppEntry model = new AppEntry();
            String appName = String.valueOf(packageInfo.applicationInfo.loadLabel(AppContext.getInstance().getContext().getPackageManager()));
            // If the label is empty, the package name is used as the display name.
            if (TextUtils.isEmpty(appName)) {
                appName = packageInfo.packageName;
            }
            String apkPath = null;
            if (packageInfo.applicationInfo != null) {
                apkPath = packageInfo.applicationInfo.publicSourceDir;
            }
            // The arguments follow fillEntry's positions: 64 is the scanType, and null is the icon
            // id, which fillEntry then leaves unset.
            transList.add(fillEntry(model, 64, packageInfo.packageName, appName, packageInfo.versionName, null, packageInfo.versionCode, apkPath));
        }
        // All entries are handed over in one call after the loop.
        engine.scanEntries(transList);
    }

    @Override
    protected AppEntry fillEntry(AppEntry model, Object... args) {
        model.silent = true;
        model.scanType = (int) args[0];
        model.packageName = (String) args[1];
        model.appName = (String) args[2];
        model.versionName = (String) args[3];
        // The key is the package name, so each installed package gets a distinct key.
        model.key = model.packageName;
        // iconId is set only for a non-empty value; otherwise AppEntry keeps its default.
        if (!TextUtils.isEmpty((String) args[4])) {
            model.iconId = (String) args[4];
        }
        // Unboxing needs an Integer here; a null or a value of another type throws.
        model.versionCode = (int) args[5];
        model.apkPath = (String) args[6];
        return model;
    }
}
