package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Crashlytics (com.crashlytics.android, not served by any registry): keeps the
 * exceptions it is given, readable through getLoggedExceptions, and logs them.
 */
public class Crashlytics {
    private static final List<Throwable> LOGGED = new ArrayList<Throwable>();

    /**
     * Kept in memory and never uploaded, unlike Crashlytics.
     */
    public static void logException(Throwable throwable) {
        synchronized (LOGGED) {
            LOGGED.add(throwable);
        }
        Log.w("Crashlytics", "non-fatal", throwable);
    }

    public static List<Throwable> getLoggedExceptions() {
        synchronized (LOGGED) {
            return Collections.unmodifiableList(new ArrayList<Throwable>(LOGGED));
        }
    }
}
