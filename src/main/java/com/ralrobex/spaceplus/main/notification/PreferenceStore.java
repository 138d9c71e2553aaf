/*
 * Typed get and put helpers over whatever SharedPreferences a subclass returns. getPreferences is
 * called afresh on every get and put, which lets subclasses open their file lazily. Each put
 * writes one key through its own editor and passes it to PrefsHelper.applyOrCommit, and each
 * getter returns the given default when the key is absent.
 */
package com.ralrobex.spaceplus.main.notification;

import android.content.SharedPreferences;

import com.ralrobex.spaceplus.util.PrefsHelper;

public abstract class PreferenceStore {

	/**
	 * Called on every get and put, so implementations should be cheap after the first call; the
	 * shown subclasses do this by caching the preferences in a field.
	 */
	abstract public SharedPreferences getPreferences();

	public long getLong2(String key, long def) {
		return getPreferences().getLong(key, def);
	}

	public boolean getBoolean2(String key, boolean def) {
		return getPreferences().getBoolean(key, def);
	}

	public int getInt2(String key, int def) {
		return getPreferences().getInt(key, def);
	}

	public String getString2(String key, String def) {
		return getPreferences().getString(key, def);
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(key, value);
		PrefsHelper.applyOrCommit(editor);
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong(key, value);
		PrefsHelper.applyOrCommit(editor);
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(key, value);
		PrefsHelper.applyOrCommit(editor);
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		PrefsHelper.applyOrCommit(editor);
	}
}
