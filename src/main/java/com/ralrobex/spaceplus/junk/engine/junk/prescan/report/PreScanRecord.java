package com.ralrobex.spaceplus.junk.engine.junk.prescan.report;

import android.content.Context;

import com.ralrobex.spaceplus.junk.engine.junk.data.prefs.JunkScanPrefs;

/**
 * The timing of the first-install scan as reported once by the junk screen: its start (time 2)
 * and end (time 3), and whether it was reported.
 */
public class PreScanRecord {

    /**
     * A preferences file apart from JunkScanPrefs; only the reported flag is kept here.
     */
    private static final String NAME = "junk_pre_scan_report";
    private static final String KEY_REPORTED = "reported";

    public static boolean isReported(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_REPORTED, false);
    }

    public static void markReported(Context context) {
        // Once set, the flag stays; nothing here clears it.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_REPORTED, true).apply();
    }

    public static long getScanTime2(Context context) {
        // Read from JunkScanPrefs; 0 when the first-install scan never stored its time.
        return JunkScanPrefs.getPreScanStartTime(context);
    }

    public static long getScanTime3(Context context) {
        return JunkScanPrefs.getPreScanEndTime(context);
    }
}
