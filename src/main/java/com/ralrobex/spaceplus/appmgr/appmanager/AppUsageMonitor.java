package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.appmgr.service.AppUsedInfoRecord;
import com.ralrobex.spaceplus.appmgr.service.IUsedMoniterService;
import com.ralrobex.spaceplus.appmgr.tips.TopAppDetector;
import com.ralsadex.framework.notification.NotificationCenter;

import java.util.List;

/**
 * Looks every few seconds, while the background service runs, which app is in front and lets
 * AppUsedTracker count it; serves what was counted through IUsedMoniterService. Each change of
 * the app in front is published on "event_app_used" as {left app, new app}.
 */
public class AppUsageMonitor {
    /**
     * The delay counts from the end of one check, so checks are 3 s plus the check's own time
     * apart.
     */
    static final long CHECK_INTERVAL = 3000L;

    private static AppUsageMonitor instance;

    private final Context context;
    private final Handler handler;
    private final TopAppDetector detector = new TopAppDetector();
    final AppUsedTracker tracker;
    private boolean running = false;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            tracker.recordUsage(detector.getForegroundPackage(context));
            // running is read under the same lock stop() takes. After stop() returns, a check
            // already under way does not post another one.
            synchronized (AppUsageMonitor.this) {
                if (running) {
                    handler.postDelayed(this, CHECK_INTERVAL);
                }
            }
        }
    };

    private final IUsedMoniterService.Stub binder = new IUsedMoniterService.Stub() {
        @Override
        public void getReFreqList(List<AppUsedInfoRecord> list) {
            // These run on the caller's thread or a binder thread, not on the check thread.
            list.addAll(tracker.getRecords());
        }

        @Override
        public void getLastAppOpenTime(List<AppUsedFreqInfo> list) {
            list.addAll(tracker.getFreqInfos());
        }
    };

    AppUsageMonitor(Context context, Looper looper) {
        this.context = context;
        handler = new Handler(looper);
        tracker = new AppUsedTracker(context, this);
    }

    /**
     * The checks run on a thread of their own.
     */
    public static synchronized AppUsageMonitor getInstance(Context context) {
        if (instance == null) {
            // The thread is started before its looper is asked for.
            AppMgrTask thread = new AppMgrTask("app-usage");
            thread.start();
            // Holds the application context, so the singleton keeps no activity alive.
            instance = new AppUsageMonitor(context.getApplicationContext(), thread.getLooper());
        }
        return instance;
    }

    public synchronized void start() {
        // A second start while running does nothing, so only one chain of checks is ever posted.
        if (!running) {
            running = true;
            tracker.flush();
            handler.post(checkTask);
        }
    }

    public synchronized void stop() {
        // Safe to call when already stopped.
        running = false;
        handler.removeCallbacks(checkTask);
    }

    public IBinder getBinder() {
        return binder;
    }

    void notifyListeners(AppUsedFreqInfo left, AppUsedFreqInfo next) {
        NotificationCenter.defaultCenter().publish("event_app_used", new AppUsedFreqInfo[]{left, next});
    }
}
