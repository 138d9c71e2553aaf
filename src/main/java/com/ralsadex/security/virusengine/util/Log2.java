package com.ralsadex.security.virusengine.util;

import android.util.Log;

/**
 * Engine log; messages are String.format patterns.
 */
public class Log2 {

    private static final String TAG = "VirusEngine";

    /**
     * args must fit the format. A literal % still goes through String.format even with no args,
     * and can throw.
     */
    public static void log(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void verbose(String format, Object... args) {
        Log.v(TAG, String.format(format, args));
    }

    /**
     * Logs the name with the place it was called from.
     */
    public static void trace(String name) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // stack[0] is trace itself, so stack[1] is its caller.
        Log.d(TAG, name + (stack.length > 1 ? " at " + stack[1] : ""));
    }

    /**
     * Unlike the other methods, message is not a format pattern.
     */
    public static void error(Throwable cause, String message) {
        Log.e(TAG, message, cause);
    }
}
