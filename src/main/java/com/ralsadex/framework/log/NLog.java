package com.ralsadex.framework.log;

import android.util.Log;

/**
 * The app's log: printf-style messages (the arguments are formatted only when there are some).
 */
public final class NLog {

    private NLog() {
    }

    public static void v(String tag, Object msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    public static void d(String tag, Object msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, Object msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, Object msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, Object msg, Object... args) {
        // A Throwable message is logged with its stack trace, and args are ignored.
        if (msg instanceof Throwable) {
            Log.e(tag, String.valueOf(msg), (Throwable) msg);
        } else {
            Log.e(tag, format(msg, args));
        }
    }

    public static void printStackTrace(Throwable e) {
        if (e != null) {
            // Logged at warn level under the tag "NLog". A null throwable is ignored.
            Log.w("NLog", Log.getStackTraceString(e));
        }
    }

    private static String format(Object msg, Object... args) {
        String text = String.valueOf(msg);
        // With no arguments, a text holding "%" is printed as is rather than parsed.
        if (args == null || args.length == 0) {
            return text;
        }
        try {
            return String.format(text, args);
        } catch (RuntimeException e) {
            return text;
        }
    }
}
