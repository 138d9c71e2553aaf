package com.ralrobex.spaceplus.main.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.main.notification.PreferenceStore;

/**
 * The install report: the first start of the main screen is reported once, with its time, as the
 * install event.
 */
public class FirstLaunchReporter extends PreferenceStore {
    private static FirstLaunchReporter instance;
    private SharedPreferences prefs;

    public static synchronized FirstLaunchReporter getInstance() {
        if (instance == null) {
            instance = new FirstLaunchReporter();
        }
        return instance;
    }

    @Override
    public SharedPreferences getPreferences() {
        if (prefs == null) {
            // Same "startup" file as StartupPrefs; keys in the two classes must stay distinct.
            prefs = SpaceApplication.getContext().getSharedPreferences("startup", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean isReported() {
        return getBoolean2("first_launch_reported", false);
    }

    public void setReported(boolean reported) {
        putBoolean("first_launch_reported", reported);
    }

    /**
     * Neither checks nor sets the reported flag. Sending only once needs isReported before the
     * call and setReported after it.
     */
    public void report() {
        DataReporter.report(System.currentTimeMillis());
    }
}
