/*
 * Wraps the private "applock" SharedPreferences in a process-wide singleton. Each value is stored
 * from its string form according to a numeric type code and read back as a string. saveValue
 * commits synchronously and then notifies the single registered ConfigListener.
 */
package com.ralsadex.applockpubliclibrary.library.module.function.accessor;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

	private SharedPreferences prefs;
	/**
	 * The first Context given to getInstance fixes the preferences used; contexts passed in later
	 * calls are ignored.
	 */
	private static PrefsStore instance;
	private ConfigListener listener;
	
	public void setListener(ConfigListener listener) {
		this.listener = listener;
	}

	public synchronized static PrefsStore getInstance(Context context) {
		if (instance == null)
			instance = new PrefsStore(context);
		return instance;
	}

	public PrefsStore(Context context) {
		prefs = context.getSharedPreferences("applock",
				Context.MODE_PRIVATE);
	}

	// what: 1 boolean, 2 int, 3 long, 4 string
	public void saveValue(String key, String value, int what) {
		SharedPreferences.Editor editor = prefs.edit();
		switch(what) {
		case 1:
			editor.putBoolean(key, Boolean.valueOf(value));
			break;
		case 2:
			// Integer.valueOf and Long.valueOf throw NumberFormatException on bad text.
			// Boolean.valueOf yields false for anything other than "true", ignoring case.
			editor.putInt(key, Integer.valueOf(value));
			break;
		case 3:
			editor.putLong(key, Long.valueOf(value));
			break;
		case 4:
			editor.putString(key, value);
			break;
		// An unknown code writes nothing, yet the commit still runs and the listener is still
		// notified.
		default:
		}
		editor.commit();
		if (listener != null)
			listener.onValueChanged(key, value, what);
	}

	public String readValue(String key, String what) {
		// An absent key returns null. A present key with an unknown code also returns null, and a
		// code that does not match the stored type makes the getter throw.
		if (prefs.contains(key)) {
			String value = null;
			switch(Integer.valueOf(what)) {
			case 1:
				value = prefs.getBoolean(key, true) + "";
				break;
			case 2:
				value = prefs.getInt(key, 0) + "";
				break;
			case 3:
				value = prefs.getLong(key, 0) + "";
				break;
			case 4:
				value = prefs.getString(key, null) + "";
				break;
			default:
			}
			return value;
		}
		return null;
	}
}
