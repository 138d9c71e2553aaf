/*
 * Wraps android.util.Log behind one global on/off switch and a shared tag. Each level method
 * formats the message with its arguments in the US locale, then prefixes the thread name and id
 * and a short caller label taken from the current stack trace.
 */
package common;

import android.util.Log;

import java.util.Locale;

public class Log2 {
    /**
     * Off by default, so nothing is formatted or logged until a caller sets it to true.
     */
    public static boolean enabled = false;
    public static String TAG = "CommonLog";

    public static void info(String message, Object... params) {
        if (enabled) {
            Log.i(TAG, buildMessage(message, params));
        }
    }

    public static void debug(String message, Object... params) {
        if (enabled) {
            Log.d(TAG, buildMessage(message, params));
        }
    }

    public static void error(String message, Object... params) {
        if (enabled) {
            Log.e(TAG, buildMessage(message, params));
        }
    }

    public static void warn(String message, Object... params) {
        if (enabled) {
            Log.w(TAG, buildMessage(message, params));
        }
    }

    private static String buildMessage(String message, Object... params) {
        // A null params array leaves the message as given; calling with no arguments still passes
        // an empty array to String.format, so a literal % in the message must be escaped.
        if (params != null) {
            message = String.format(Locale.US, message, params);
        }

        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        // Frame 0 is buildMessage and frame 1 is the level method, so the search begins at frame
        // 2, the code that called the logger.
        for (int i = 2; i < trace.length; i++) {
            Class<?> clazz = trace[i].getClass();
            if (!clazz.equals(Log2.class)) {
                caller = trace[i].getClassName();
                // Example: class com.app.Main$Inner with method run becomes Inner.run.
                caller = caller.substring(caller.lastIndexOf('.') + 1);
                caller = caller.substring(caller.lastIndexOf('$') + 1)
                        + "." + trace[i].getMethodName();
                break;
            }
        }

        // Example result: [main-1] Inner.run: message text.
        return String.format(
                Locale.US,
                "[%s] %s: %s",
                Thread.currentThread().getName() + "-" + Thread.currentThread().getId(),
                caller,
                message
        );
    }
}
