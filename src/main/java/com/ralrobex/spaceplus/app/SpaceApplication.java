package com.ralrobex.spaceplus.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralrobex.spaceplus.startup.AppLockStartup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: the shared context, the main-thread handler, the analytics tracker, and what
 * has to start with the process.
 */
public class SpaceApplication extends BaseApplication {

    private static SpaceApplication instance;

    private Handler handler;
    private Tracker tracker;
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
    private boolean fromNotification;
    private long lastBoostTime;

    public static SpaceApplication getInstance() {
        return instance;
    }

    /**
     * Robolectric, the host here, makes the manifest's receivers before onCreate (a device makes
     * them only for a broadcast); MyNotificationReceiver reads the context as its class loads.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // getInstance() returns null until this has run.
        instance = this;
        // Set here, not in onCreate, so code that runs before onCreate already finds the shared
        // context.
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getHandler() returns null until onCreate has run.
        handler = new Handler(Looper.getMainLooper());
        AppLockStartup.registerLifecycleCallbacks(this);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Synchronized so that two first calls from different threads cannot make two trackers.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(BuildInfo.getAppKey());
        }
        return tracker;
    }

    /**
     * Keeps a weak reference to the activity, so a finished activity is not held here.
     */
    public void addActivity(Activity activity) {
        // The list is locked on itself because an ArrayList cannot take adds from several threads
        // at once.
        synchronized (activities) {
            activities.add(new WeakReference<Activity>(activity));
        }
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public void markBoosted() {
        // Wall-clock time in ms of the last boost.
        lastBoostTime = System.currentTimeMillis();
    }
}
