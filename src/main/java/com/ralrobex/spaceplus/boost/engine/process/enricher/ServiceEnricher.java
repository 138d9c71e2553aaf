package com.ralrobex.spaceplus.boost.engine.process.enricher;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralrobex.spaceplus.boost.engine.process.RunningProcess;

import java.util.List;

/**
 * Keeps what the user sees or the system uses: the app in front, the keyboard, the live
 * wallpaper and enabled accessibility services are never touched; visible and perceptible
 * processes are kept unchecked. Services idle for long get "UnuesdSvc".
 */
public class ServiceEnricher implements ProcessEnricher {

    /**
     * A started service with no client and no activity for this long counts as unused.
     */
    private static final long UNUSED_SERVICE_TIME = 30 * 60 * 1000L;

    private final Context context;
    private List<ActivityManager.RunningServiceInfo> services;
    private String inputMethod;
    private String accessibilityServices;

    public ServiceEnricher(Context context) {
        this.context = context;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads at most 256 services, once, when the enricher is built. If this fails,
            // services stays null and enrich skips the service checks.
            services = am.getRunningServices(256);
        } catch (Exception e) {
            services = null;
        }
        // Held as a flattened component, package/class. A null or empty value matches no package.
        inputMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // Flattened components joined by ':'.
        accessibilityServices = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    }

    @Override
    public void enrich(RunningProcess process) {
        // Importance 0 is not known (processes listed from their services).
        if (process.importance > 0
                && process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            // IMPORTANCE_FOREGROUND and anything more important, importance 1 to 100.
            process.keepLevel = 2;
        } else if (process.importance > 0
                && process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE
                && process.keepLevel < 1) {
            // Raises the level only from 0, so a 2 set earlier stays.
            process.keepLevel = 1;
        }
        for (String pkg : process.pkgList) {
            // The match is by package, so every process of the keyboard or accessibility app is
            // kept.
            if (isSystemComponent(pkg)) {
                process.keepLevel = 2;
                process.addFlag("DefNotClean", 1);
            }
        }
        if (services == null) {
            return;
        }
        boolean hasService = false;
        boolean used = false;
        // lastActivityTime is on the uptime clock, so it must be compared against uptimeMillis,
        // not wall time.
        long now = SystemClock.uptimeMillis();
        for (ActivityManager.RunningServiceInfo service : services) {
            // Services are matched by pid, not by package.
            if (service.pid != process.pid) {
                continue;
            }
            hasService = true;
            if (isLiveWallpaper(service.service)) {
                process.keepLevel = 2;
                process.addFlag("DefNotClean", 1);
            }
            if (service.foreground && process.keepLevel < 1) {
                process.keepLevel = 1;
            }
            // One bound client, or activity within 30 min (1,800,000 ms), in any service marks the
            // whole process used.
            if (service.clientCount > 0 || now - service.lastActivityTime < UNUSED_SERVICE_TIME) {
                used = true;
            }
        }
        // A process with no running service never gets the flag.
        if (hasService && !used) {
            process.addFlag("UnuesdSvc", 1);
        }
    }

    /**
     * A live wallpaper is a service only the system may bind (BIND_WALLPAPER).
     */
    private boolean isLiveWallpaper(ComponentName component) {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(component, 0);
            return Manifest.permission.BIND_WALLPAPER.equals(info.permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isSystemComponent(String pkg) {
        if (!TextUtils.isEmpty(inputMethod)) {
            ComponentName ime = ComponentName.unflattenFromString(inputMethod);
            if (ime != null && pkg.equals(ime.getPackageName())) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(accessibilityServices)) {
            // Entries that fail to parse are skipped.
            for (String item : accessibilityServices.split(":")) {
                ComponentName cn = ComponentName.unflattenFromString(item);
                if (cn != null && pkg.equals(cn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
