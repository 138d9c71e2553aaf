package com.ralrobex.spaceplus.junk.data.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The names of the apps, by package, as read from the installed packages: the first query reads
 * all of them, so the name of an app stays known after it is uninstalled.
 */
public class AppNameCache {

    private static final AppNameCache INSTANCE = new AppNameCache();

    private final Map<String, String> names = new HashMap<String, String>();
    /**
     * Whether the full read of installed apps has run.
     */
    private boolean loaded;

    public static AppNameCache getInstance() {
        return INSTANCE;
    }

    /**
     * The app's name, or null when the package was never seen installed.
     */
    public synchronized String queryName(String packageName) {
        if (packageName == null) {
            return null;
        }
        // The first query reads every installed app; later a miss reads only that package, so apps
        // installed since then are found.
        if (!loaded || !names.containsKey(packageName)) {
            load(!loaded ? null : packageName);
            // Set even when the full read failed, so it runs only once; a package still not found
            // is asked for again on every query.
            loaded = true;
        }
        return names.get(packageName);
    }

    private void load(String packageName) {
        PackageManager pm = BaseApplication.getContext().getPackageManager();
        try {
            if (packageName != null) {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                names.put(packageName, String.valueOf(info.loadLabel(pm)));
                return;
            }
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            for (ApplicationInfo info : apps) {
                names.put(info.packageName, String.valueOf(info.loadLabel(pm)));
            }
        } catch (Exception e) {
            // not installed: the name stays unknown
        }
    }
}
