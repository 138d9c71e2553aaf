/*
 * Static front end that formats a message and hands it to a shared FileLogger, doing nothing while
 * enabled is false.
 */
package landevex.filelog;

public final class LogFacade {
	private static FileLogger logger = null;
	private static boolean enabled = false;

	private static String formatMessage(String format,
										Object... args) {
		// With no arguments the text passes through unformatted, so a lone % is kept as written.
		if ((args != null) && (args.length != 0)) {
			return String.format(format, args);
		}
		return format;
	}

	public static void info(String tag, String format, Object... args) {
		if (enabled) {
			logger.info(tag, formatMessage(format, args));
		}
	}

	public static void verbose(String tag, String format, Object... args) {
		if (enabled) {
			logger.verbose(tag, formatMessage(format, args));
		}
	}

	public static void debug(String tag, String format, Object... args) {
		if (enabled) {
			// Debug text is written at warn level, so it carries the W mark and passes the level
			// filter as a warning.
			logger.warn(tag, formatMessage(format, args));
		}
	}

	public static void logException(Throwable throwable) {
		if (enabled) {
			logger.logThrowable("AppException", throwable);
		}
	}
}
