/*
 * Singleton PreferenceStore backed by the private "theme_share_name" preferences file. The file is
 * opened from the application context on first access, so callers never pass a Context.
 */
package com.ralrobex.spaceplus.main.menu;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.notification.PreferenceStore;

final class ThemePrefs extends PreferenceStore
{
    /**
     * volatile, so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ThemePrefs instance;
    private SharedPreferences prefs;

    private ThemePrefs() {}

    @Override
    public SharedPreferences getPreferences() {
        if (prefs == null) {
            prefs = SpaceApplication.getContext()
                    .getSharedPreferences("theme_share_name", Context.MODE_PRIVATE);
        }
        return prefs;
    }


    public static ThemePrefs getInstance() {
        if (instance == null) {
            synchronized (ThemePrefs.class) {
                if (instance == null) {
                    instance = new ThemePrefs();
                }
            }
        }
        return instance;
    }
}
