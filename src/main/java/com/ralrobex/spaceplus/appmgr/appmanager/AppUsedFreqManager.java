package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.Context;

import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;

import java.util.List;

/**
 * Reads the recorded app use for the other parts of the app.
 */
public class AppUsedFreqManager {
    private static AppUsedFreqManager instance;
    private final AppUsedFreqStore store;

    private AppUsedFreqManager() {
        // The store is made once, together with the single manager.
        store = new AppUsedFreqStore();
    }

    /**
     * The context is not used; the store finds the application context itself.
     */
    public static synchronized AppUsedFreqManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppUsedFreqManager();
        }
        return instance;
    }

    /**
     * One entry per recorded app, with its last open and last use.
     */
    public List<AppUsedFreqInfo> getAppUsedFreqInfos() {
        return store.getFreqInfos();
    }
}
