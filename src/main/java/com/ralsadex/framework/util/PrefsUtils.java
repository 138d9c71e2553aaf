package com.ralsadex.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the app's default preferences.
 */
public class PrefsUtils {

    /**
     * All methods use the app's default preferences file, so keys here share one namespace with
     * other code that uses PreferenceManager defaults.
     */
    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean loadPrefBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void savePrefBoolean(Context context, String key, boolean value) {
        // apply writes to disk asynchronously, but a load right after it already sees the new
        // value in memory.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static long loadPrefLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void savePrefLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Returns null when the key was never saved.
     */
    public static String loadPrefString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void savePrefString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
