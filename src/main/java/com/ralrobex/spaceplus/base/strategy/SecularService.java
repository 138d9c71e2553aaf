package com.ralrobex.spaceplus.base.strategy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppUsageMonitor;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallRemainScanner;
import com.ralrobex.spaceplus.notify.quick.QuickActionHandler;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;

/**
 * The app's long-running background service. Each start carries service_check_type, which names
 * the work to do: 6 scans the leftovers of the packages in "pkgnames", 11 runs the quick
 * notification action in "extra_data"; any other type only keeps the service running.
 */
public class SecularService extends Service {
    private static final String TAG = SecularService.class.getSimpleName();

    public static final String EXTRA_CHECK_TYPE = "service_check_type";
    public static final int CHECK_UNINSTALL_REMAIN = 6;
    public static final int CHECK_QUICK_ACTION = 11;

    public static void start(int checkType) {
        Context context = SpaceApplication.getContext();
        Intent intent = new Intent(context, SecularService.class);
        intent.putExtra(EXTRA_CHECK_TYPE, checkType);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUsageMonitor.getInstance(this).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system kills and recreates a sticky service, the intent is null. Then there is
        // no work, and the service just comes back.
        if (intent != null) {
            // -1 when the extra is missing, which falls to default.
            int checkType = intent.getIntExtra(EXTRA_CHECK_TYPE, -1);
            NLog.d(TAG, "onStartCommand service_check_type = %d", checkType);
            switch (checkType) {
                case CHECK_UNINSTALL_REMAIN:
                    ArrayList<String> packages = intent.getStringArrayListExtra("pkgnames");
                    // A missing or empty list starts no scan.
                    if (packages != null && !packages.isEmpty()) {
                        new UninstallRemainScanner().startScanAll(packages);
                    }
                    break;
                case CHECK_QUICK_ACTION:
                    if (intent.getExtras() != null) {
                        QuickActionHandler.handleExtraClick(intent.getExtras());
                    }
                    break;
                default:
                    break;
            }
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get the usage monitor's binder, not one for this service.
        return AppUsageMonitor.getInstance(this).getBinder();
    }
}
