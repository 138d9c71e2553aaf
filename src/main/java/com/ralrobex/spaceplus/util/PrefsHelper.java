/*
 * Reads and writes SharedPreferences through the SpaceApplication context, either by a fixed key
 * for the SD-card preview permission flag or by a caller-given file name, key and numeric type
 * code. getPreference and putPreference share the type codes 1 String, 2 long, 3 boolean and 4
 * int, and callers must pass a value of the matching boxed class.
 */
package com.ralrobex.spaceplus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.util.PrefsUtils;

public class PrefsHelper {

	/**
	 * Only gates the SDK-level debug log in applyOrCommit.
	 */
	private static boolean DEBUG = false;

	@SuppressLint("NewApi")
	public static void applyOrCommit(SharedPreferences.Editor paramEditor) {
		if (DEBUG) {
			Log.d("show", "SDK_INT  = "
					+ android.os.Build.VERSION.SDK_INT);
		}
		// From API 9 on, apply writes to disk asynchronously; older levels fall back to the
		// blocking commit.
		if (Build.VERSION.SDK_INT >= 9)
			paramEditor.apply();
		else {
			paramEditor.commit();
		}

	}


    public static boolean getPreviewReadSdPermission(){
        // Defaults to true when the flag has never been saved.
        return PrefsUtils.loadPrefBoolean(SpaceApplication.getContext(), "preview_read_sd_permission", true);
    }

    public static void setPreviewReadSdPermission(boolean value){
        PrefsUtils.savePrefBoolean(SpaceApplication.getContext(), "preview_read_sd_permission", value);
    }

    public static Object getPreference(String prefName, String attrName, Object defaultValue, int type) {
        Object attr = null;
        Context context = SpaceApplication.getContext();
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // An unknown type code returns null; a default of the wrong class, or a stored value
            // of another type, throws inside the try and is logged, so null is returned then too.
            switch (type) {
                case 1:
                    attr = prefs.getString(attrName, (String) defaultValue);
                    break;
                case 2:
                    attr = prefs.getLong(attrName, (Long) defaultValue);
                    break;
                case 3:
                    attr = prefs.getBoolean(attrName, (Boolean) defaultValue);
                    break;
                case 4:
                    attr = prefs.getInt(attrName, (Integer) defaultValue);
            }
        } catch (Exception e) {
            NLog.e("SharedPreferenceUtil", e.toString());
        }
        return attr;
    }

    public static void putPreference(String prefName, String attrName, Object value, int type) {
        Context context = SpaceApplication.getContext();
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // Each case opens a fresh editor and applies just that one value. An unknown type code
            // writes nothing, and a null value for the long, boolean or int codes fails on
            // unboxing and is only logged.
            switch (type) {
                case 1:
                    prefs.edit().putString(attrName, (String) value).apply();
                    break;
                case 2:
                    prefs.edit().putLong(attrName, (Long) value).apply();
                    break;
                case 3:
                    prefs.edit().putBoolean(attrName, (Boolean) value).apply();
                    break;
                case 4:
                    prefs.edit().putInt(attrName, (Integer) value).apply();
            }
        } catch (Exception e) {
            NLog.e("SharedPreferenceUtil", e.toString());
        }
    }
}
