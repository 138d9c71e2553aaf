package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger (the served facebook-core will not start without
 * a Facebook app id, which the app does not hold): logs each app event and keeps its name instead of
 * sending it.
 */
public class AppEventsLogger {

    private final List<String> loggedEvents = new ArrayList<String>();

    private AppEventsLogger() {
    }

    /**
     * Context is ignored; no app id is read.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        synchronized (loggedEvents) {
            loggedEvents.add(eventName);
        }
        Log.d("AppEventsLogger", eventName);
    }

    public List<String> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<String>(loggedEvents);
        }
    }
}
