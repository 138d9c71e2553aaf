package com.ralsadex.applock.utils;

import android.util.Log;

/**
 * Debug log of the app lock; messages without a tag go under "AppLock".
 */
public class Logger {

    private static final String TAG = "AppLock";

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        // String.valueOf lets a null message print as "null", where Log would throw.
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        // A null message prints as "null" here too.
        Log.e(tag, String.valueOf(message));
    }
}
