package com.ralrobex.spaceplus.junk.engine.junk.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the junk scan keeps between runs: the time of the last clean, and the times of the scan
 * made right after the first install.
 */
public class JunkScanPrefs {

    /**
     * The file name and keys are what is stored on the device; renaming them drops the values
     * already saved.
     */
    static final String NAME = "junk_scan_prefs";
    static final String KEY_LAST_CLEAN_TIME = "last_clean_time";
    static final String KEY_PRE_SCAN = "pre_scan";
    static final String KEY_PRE_SCAN_START = "pre_scan_start";
    static final String KEY_PRE_SCAN_END = "pre_scan_end";

    static SharedPreferences prefs(Context context) {
        // Each call looks the preferences up by name; values written with apply() are seen at once
        // by reads in this process.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLastCleanTime(Context context) {
        // 0 when no clean has been recorded.
        return prefs(context).getLong(KEY_LAST_CLEAN_TIME, 0);
    }

    public static void setLastCleanTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_CLEAN_TIME, time).apply();
    }

    /**
     * The first-install scan has run.
     */
    public static void markPreScan(Context context) {
        // Nothing in this class sets the flag back to false.
        prefs(context).edit().putBoolean(KEY_PRE_SCAN, true).apply();
    }

    public static boolean isPreScanned(Context context) {
        return prefs(context).getBoolean(KEY_PRE_SCAN, false);
    }

    public static void setPreScanStartTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_PRE_SCAN_START, time).apply();
    }

    public static long getPreScanStartTime(Context context) {
        // 0 until a start time is stored; getPreScanEndTime likewise.
        return prefs(context).getLong(KEY_PRE_SCAN_START, 0);
    }

    public static void setPreScanEndTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_PRE_SCAN_END, time).apply();
    }

    public static long getPreScanEndTime(Context context) {
        return prefs(context).getLong(KEY_PRE_SCAN_END, 0);
    }
}
