package com.ralrobex.spaceplus.base.utils.analytics;

import android.os.SystemClock;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEvent;

/**
 * Follows one deep scan for its report: where it was opened from, when the scan started, and
 * whether the user left before the result.
 */
public class DeepScanTracker {
    public static final String ACTION_FULL_RESULT = "2";
    public static final String ACTION_PART_RESULT = "6";

    /** The entry that opened the deep scan screen. */
    public static volatile String reportFrom = "1";

    private static long scanStartTime;
    private static boolean left;

    /**
     * elapsedRealtime keeps counting through deep sleep and is not moved by wall-clock changes, so
     * the loading time stays a true interval.
     */
    public static synchronized void onScanStarted() {
        scanStartTime = SystemClock.elapsedRealtime();
        left = false;
    }

    /**
     * The user left during the scan: the result that may still come is reported as partial.
     */
    public static synchronized void onLeave() {
        left = true;
    }

    public static synchronized void onExit() {
        // Zero means no scan has started, so a report after onExit sends an empty loading time
        // instead of the whole uptime.
        scanStartTime = 0;
        left = false;
        reportFrom = "1";
    }

    /**
     * Reports the scan's result: its duration, the "group-size" list, the total size and the
     * "group-time" list.
     */
    public static synchronized void reportResult(boolean isFullScan, long duration, String sizeInfo,
                                                 long totalSize, String scanTimes) {
        // A full scan is reported as full only if onLeave was not called since the scan started.
        String action = isFullScan && !left ? ACTION_FULL_RESULT : ACTION_PART_RESULT;
        // Empty, not "0", when onScanStarted has not run since the last onExit.
        String loading = scanStartTime > 0 ? String.valueOf(SystemClock.elapsedRealtime() - scanStartTime) : "";
        DataReporter.getInstance().report(new DeepCleanEvent(reportFrom, action, loading, "", "",
                String.valueOf(duration), sizeInfo, String.valueOf(totalSize), scanTimes));
    }
}
