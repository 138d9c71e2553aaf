/*
 * Writes log messages to the Android console, to an open file writer, or to both, chosen by bits
 * in mode, and drops any message whose priority is below level. Each level method sends the
 * message to every enabled target and returns the result of the last one. File lines are written
 * by writeLine under lock, and after five failed writes the writer is closed.
 */
package landevex.filelog;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
	protected int mode;
	/**
	 * Minimum Android priority to emit; with level set to Log.WARN, verbose and info calls return
	 * 0 at once.
	 */
	private int level;

    private static final int MAX_ERROR_COUNT = 5;
    private static final int LOG_MODE_CONSOLE = 0x1;
    private static final int LOG_MODE_FILE = 0x2;

	private static final int LOG_LEVEL_VERBOSE = Log.VERBOSE;
	private static final int LOG_LEVEL_INFO = Log.INFO;
	private static final int LOG_LEVEL_WARN = Log.WARN;
	private static final int LOG_LEVEL_ERROR = Log.ERROR;

	/**
	 * Indexed by Android priority values 2 to 7, so Log.INFO (4) maps to "I"; the first two slots
	 * are empty.
	 */
	private static final String[] LOG_LEVELS = new String[]{"", "", "V", "D", "I", "W", "E", "A"};
	int errorCount;
	private String filePath;
	OutputStreamWriter writer;
	private Object lock = new Object();

	/**
	 * Does nothing unless file mode is on and filePath is non-empty; otherwise writer ends up null
	 * even when close throws, so later writeLine calls return 0.
	 */
	private void closeWriter() {
		if ((mode & LOG_MODE_FILE) != 0) {
			if (filePath != null && filePath.length() != 0) {
				synchronized (lock) {
					if (writer != null) {
						/* close the open writer instance */
						try {
							writer.close();
						} catch (IOException e) {
						}
						writer = null;
					}
				}
			}
		}
	}

	public int verbose(String tag, String msg) {
		if (LOG_LEVEL_VERBOSE < level) {
			return 0;
		}
		int ret = 0;
		if ((mode & LOG_MODE_CONSOLE) > 0) {
			ret = Log.v(tag, msg);
		}
		if ((mode & LOG_MODE_FILE) > 0) {
			// When both targets are on, this file result replaces the console byte count as the
			// return value.
			ret = writeLine(LOG_LEVEL_VERBOSE, tag, msg);
		}
		return ret;
	}

	public int warn(String tag, String msg) {
		if (LOG_LEVEL_WARN < level) {
			return 0;
		}
		int ret = 0;
		if ((mode & LOG_MODE_CONSOLE) > 0) {
			ret = Log.w(tag, msg);
		}
		if ((mode & LOG_MODE_FILE) > 0) {
			ret = writeLine(LOG_LEVEL_WARN, tag, msg);
		}
		return ret;
	}

	public int info(String tag, String msg) {
		if (LOG_LEVEL_INFO < level) {
			return 0;
		}
		int ret = 0;
		if ((mode & LOG_MODE_CONSOLE) > 0) {
			ret = Log.i(tag, msg);
		}
		if ((mode & LOG_MODE_FILE) > 0) {
			ret = writeLine(LOG_LEVEL_INFO, tag, msg);
		}
		return ret;
	}

	public int error(String tag, String msg) {
		if (LOG_LEVEL_ERROR < level) {
			return 0;
		}
		int ret = 0;
		if ((mode & LOG_MODE_CONSOLE) > 0) {
			ret = Log.e(tag, msg);
		}
		if ((mode & LOG_MODE_FILE) > 0) {
			ret = writeLine(LOG_LEVEL_ERROR, tag, msg);
		}
		return ret;
	}

	public int logThrowable ( String tag, Throwable tr) {
		if (LOG_LEVEL_ERROR < level) {
			return 0;
		}
		return error(tag, stackTraceOf(tr));
	}

	/**
	 * A null throwable yields an empty string, so logThrowable then logs an empty error line.
	 */
	public String stackTraceOf(Throwable tr) {
		if (tr == null) {
			return "";
		} else {
			StringWriter sw = new StringWriter();
			tr.printStackTrace(new PrintWriter(sw));
			return sw.toString();
		}
	}

	private int writeLine(int logLevel, String tag, String msg) {
        if (logLevel < level) {
            return 0;
        }
		if (errorCount >= MAX_ERROR_COUNT) {
			/* file logging stays off after too many write errors;
			this call does not count into errorCount. */
			return 0;
		}

		if (writer == null) {
			/* no log file is open, nothing is written */
			return 0;
		}

		String logLevelMark = LOG_LEVELS[logLevel];

		StringBuilder builder = new StringBuilder();
		// A line looks like the bracketed MM-dd HH:mm:ss.SSS time, a tab, then
		// W/Net(4321):timeout, giving the level letter, tag, process id and message.
		builder.append(new SimpleDateFormat("[MM-dd HH:mm:ss.SSS]").format(new Date()));
		builder.append("\t");
		builder.append(logLevelMark);
		builder.append("/");
		builder.append(tag);
		builder.append("(");
		builder.append(android.os.Process.myPid());
		builder.append("):");
		builder.append(msg);
		builder.append("\n");
		msg = builder.toString();

		// writer is checked again under lock because closeWriter may have cleared it after the
		// unlocked check above.
		synchronized (lock) {
			if (writer == null) {
				return 0;
			}
			try {
				writer.write(msg);
				// Flushing after each line puts it in the file right away instead of leaving it
				// buffered.
				writer.flush();
			} catch (FileNotFoundException fnfe) {
				errorCount++;
				return -1;
			} catch (IOException e) {
				errorCount++;
				return -1;
			} finally {
				// Runs on success too; the lock is reentrant, so closeWriter can take it again
				// here.
				if (errorCount >= MAX_ERROR_COUNT) {
					/* too many errors in writing files, disabled */
					closeWriter();
				}
			}

		}
		return 0;
	}
}
