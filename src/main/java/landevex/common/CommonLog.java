/*
 * Sends formatted messages to the Android log under one shared tag. Each message is prefixed with
 * the calling thread and the simple class and method name of the caller. All four levels are gated
 * by enabled.
 */
package landevex.common;

import android.util.Log;

import java.util.Locale;

public class CommonLog {
	public static String tag = "CommonLog";
	public static boolean enabled = false;

	public static void info(String str, Object... args) {
		if (enabled) {
			Log.i(tag, buildMessage(str, args));
		}
	}

	public static void debug(String str, Object... args) {
		if (enabled) {
			Log.d(tag, buildMessage(str, args));
		}

	}

	public static void error(String str, Object... args) {
		if (enabled) {
			Log.e(tag, buildMessage(str, args));
		}
	}

	public static void warn(String str, Object... args) {
		if (enabled) {
			Log.w(tag, buildMessage(str, args));
		}
	}

	private static String buildMessage(String message, Object... args) {
		if (args != null) {
			message = String.format(Locale.US, message, args);
		}

		StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();

		/* find the calling frame, skipping this class */
		String caller;
		// Index 0 is buildMessage and index 1 is the public level method, so scanning starts at
		// the frame that called info, debug, error or warn.
		for (int i = 2; ; i++) {
			if (i >= stackTrace.length) {
				caller = "<unknown>";
				break;
			}

			if (!stackTrace[i].getClass().equals(CommonLog.class)) {
				String className = stackTrace[i].getClassName();
				// Drops the package, then any outer-class prefix, so a.b.Outer$Inner becomes
				// Inner; a name without '.' or '$' is kept whole because lastIndexOf returns -1.
				className = className.substring(1 + className.lastIndexOf('.'));
				className = className.substring(1 + className.lastIndexOf('$'));
				caller = className + "." + stackTrace[i].getMethodName();
				break;
			}
		}

		String threadName = Thread.currentThread().getName() + "-" + Thread.currentThread().getId();
		Object[] formatArgs = new Object[3];
		formatArgs[0] = threadName;
		formatArgs[1] = caller;
		formatArgs[2] = message;
		// Yields, for example, "[main-1] Inner.run: done".
		return String.format(Locale.US, "[%s] %s: %s", formatArgs);
	}
}
