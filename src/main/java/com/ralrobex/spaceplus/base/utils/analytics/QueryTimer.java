package com.ralrobex.spaceplus.base.utils.analytics;

import com.ralrobex.spaceplus.util.TimeRecorder;
import com.ralsadex.framework.log.NLog;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Durations of the scan tasks, kept by task class for the reports, and the time of database
 * queries. A task's clock is started with TimeRecorder under the class name.
 */
public class QueryTimer {
    private static final String TAG = QueryTimer.class.getSimpleName();
    private static final long SLOW_QUERY_MILLIS = 100;
    private static final QueryTimer INSTANCE = new QueryTimer();

    private final Map<String, Long> times = new ConcurrentHashMap<String, Long>();

    public static QueryTimer getInstance() {
        return INSTANCE;
    }

    /**
     * Stops the clock of the task class and keeps its time in milliseconds.
     */
    public static void stop(Class<?> taskClass) {
        // Keyed by the full class name, so tasks with the same simple name in different packages
        // stay apart; a later run replaces the earlier time.
        INSTANCE.times.put(taskClass.getName(), TimeRecorder.stop(taskClass.getName()));
    }

    /**
     * The last time kept for the task class, 0 when it never ran.
     */
    public long getTime(Class<?> taskClass) {
        Long time = times.get(taskClass.getName());
        return time == null ? 0 : time;
    }

    /**
     * Milliseconds as seconds with one decimal, e.g. 1530 gives "1.5".
     */
    public static String format(long millis) {
        // Locale.US keeps the decimal point a dot on every device; the value is seconds, not
        // milliseconds.
        return String.format(Locale.US, "%.1f", millis / 1000f);
    }

    /**
     * Logs a database query that ran for long, from its System.nanoTime start.
     */
    public static void record(long startNanos) {
        // Integer division truncates to whole milliseconds; only queries over 100 ms, not equal to
        // it, are logged.
        long millis = (System.nanoTime() - startNanos) / 1000000;
        if (millis > SLOW_QUERY_MILLIS) {
            NLog.w(TAG, "slow query: %d ms", millis);
        }
    }
}
