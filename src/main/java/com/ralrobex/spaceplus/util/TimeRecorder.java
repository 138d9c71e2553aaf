package com.ralrobex.spaceplus.util;

import android.os.SystemClock;

import com.ralsadex.framework.log.NLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Named stopwatches: start(tag) notes the time, stop(tag) returns the milliseconds since then.
 */
public class TimeRecorder {
    private static final String TAG = "TimeRecorder";
    private static final Map<String, Long> starts = new HashMap<String, Long>();

    public static void start(String tag) {
        synchronized (starts) {
            // elapsedRealtime is monotonic and counts deep sleep, so clock changes do not skew the
            // result. Starting a running tag restarts it.
            starts.put(tag, SystemClock.elapsedRealtime());
        }
    }

    /**
     * 0 when the tag was never started.
     */
    public static long stop(String tag) {
        Long start;
        synchronized (starts) {
            // Removing the tag makes a second stop return 0.
            start = starts.remove(tag);
        }
        if (start == null) {
            return 0L;
        }
        long elapsed = SystemClock.elapsedRealtime() - start;
        NLog.d(TAG, "%s took %d ms", tag, elapsed);
        return elapsed;
    }
}
