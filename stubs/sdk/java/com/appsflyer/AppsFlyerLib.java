package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (com.appsflyer, not served by any registry): records the start
 * and the events it is given, readable through getTrackedEvents, and logs them.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private final List<String> trackedEvents = new ArrayList<String>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is sent over the network here, unlike the AppsFlyer SDK.
     */
    public synchronized void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        Log.i("AppsFlyer", "start tracking " + application.getPackageName() + " key " + devKey);
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(eventName);
        Log.i("AppsFlyer", "event " + eventName + " " + eventValues);
    }

    public synchronized String getDevKey() {
        return devKey;
    }

    public synchronized List<String> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<String>(trackedEvents));
    }
}
