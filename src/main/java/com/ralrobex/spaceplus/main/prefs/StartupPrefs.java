package com.ralrobex.spaceplus.main.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.notification.PreferenceStore;

/**
 * What the splash screen keeps between starts: whether the privacy consent was given.
 */
public class StartupPrefs extends PreferenceStore {
    private static StartupPrefs instance;
    private SharedPreferences prefs;

    public static synchronized StartupPrefs getInstance() {
        if (instance == null) {
            instance = new StartupPrefs();
        }
        return instance;
    }

    @Override
    public SharedPreferences getPreferences() {
        // Opened on first use from the application context, then kept. It shares the "startup"
        // file with FirstLaunchReporter, so keys in the two classes must stay distinct.
        if (prefs == null) {
            prefs = SpaceApplication.getContext().getSharedPreferences("startup", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean isPrivacyAgreed() {
        // False until setPrivacyAgreed(true) has been stored.
        return getBoolean2("privacy_agreed", false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        putBoolean("privacy_agreed", agreed);
    }
}
