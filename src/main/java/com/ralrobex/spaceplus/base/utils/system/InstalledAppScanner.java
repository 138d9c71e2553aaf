package com.ralrobex.spaceplus.base.utils.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import com.ralrobex.spaceplus.base.utils.monitor.MonitorManager;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed-package queries for the whole app. The package list is kept by a PackageCacheWrapper,
 * which package broadcasts, passed on through MonitorManager, keep in step with installs,
 * removals and updates.
 */
public class InstalledAppScanner {
    public static final String TAG = "InstalledAppScanner";

    /**
     * Double-checked locking in getInstance relies on this being volatile.
     */
    private static volatile InstalledAppScanner instance;

    final Context context;
    private final PackageQueryBase query;

    public static InstalledAppScanner getInstance() {
        if (instance == null) {
            synchronized (InstalledAppScanner.class) {
                if (instance == null) {
                    instance = new InstalledAppScanner(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    private InstalledAppScanner(Context context) {
        // The application context keeps the singleton from holding an Activity; the given context
        // is used when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The one object both answers the queries and hears the package events.
        PackageCacheWrapper cache = new PackageCacheWrapper(this);
        query = cache;
        // No replace listener is needed: an update is delivered as REMOVED followed by ADDED.
        MonitorManager.getInstance().addListener(MonitorManager.TYPE_PACKAGE_ADDED, cache);
        MonitorManager.getInstance().addListener(MonitorManager.TYPE_PACKAGE_REMOVED, cache);
        registerPackageReceiver();
    }

    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry "package:<name>" data; without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");
        // Nothing here unregisters it; it lives as long as the process.
        context.registerReceiver(new PackageChangeReceiver(), filter);
    }

    /**
     * Hands package broadcasts on to MonitorManager listeners.
     */
    static class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without data there is no package name to act on.
            if (intent == null || intent.getData() == null) {
                return;
            }
            // onReceive runs on the main thread, so listeners run there synchronously.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_PACKAGE_ADDED, null, intent);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_PACKAGE_REMOVED, null, intent);
            }
        }
    }

    /**
     * The installed packages, or null when the package manager fails (for example when the list
     * is too large for one binder transaction).
     */
    static List<PackageInfo> queryPackages(InstalledAppScanner scanner, PackageManager pm, int flags) {
        // Callers must tell null (failure) from an empty list.
        try {
            return pm.getInstalledPackages(flags);
        } catch (Exception e) {
            NLog.e(TAG, "getInstalledPackages failed: %s", e);
            return null;
        }
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        // A null info is not a system app; updated system apps keep FLAG_SYSTEM.
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public List<PackageInfo> getInstalledPackages() {
        return query.getInstalledPackages();
    }

    public boolean isSystemApp(String packageName) {
        return query.isSystemApp(packageName);
    }

    public ProviderInfo[] getProviders(Context context, String packageName) {
        return query.getProviders(context, packageName);
    }

    /**
     * The PackageInfo of each named package that is installed; missing ones are left out.
     */
    public List<PackageInfo> getPackageInfos(List<String> packageNames) {
        // Keeps the order of the names; a name given twice is added twice.
        List<PackageInfo> result = new ArrayList<PackageInfo>();
        if (packageNames == null) {
            return result;
        }
        PackageManager pm = context.getPackageManager();
        for (String name : packageNames) {
            try {
                // Flags 0: no activities, permissions or signatures are filled in.
                result.add(pm.getPackageInfo(name, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since the names were collected
            }
        }
        return result;
    }

    /**
     * The launcher activities of every installed app.
     */
    public List<ResolveInfo> queryInstalledActivities(PackageManager pm) {
        // ACTION_MAIN with LAUNCHER: an app with several launcher activities appears several
        // times, one with none does not appear.
        return pm.queryIntentActivities(launcherIntent(), 0);
    }

    /**
     * The launcher activities of one package.
     */
    public List<ResolveInfo> queryPackageActivities(String packageName, PackageManager pm) {
        Intent intent = launcherIntent();
        // Limits the match to that package; the list is empty when it has no launcher activity or
        // is not installed.
        intent.setPackage(packageName);
        return pm.queryIntentActivities(intent, 0);
    }

    private static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }
}
