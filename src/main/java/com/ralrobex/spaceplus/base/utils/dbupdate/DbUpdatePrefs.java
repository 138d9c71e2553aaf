package com.ralrobex.spaceplus.base.utils.dbupdate;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Counters of the database update, such as the failed downloads of each url and version.
 */
class DbUpdatePrefs {
    private static volatile DbUpdatePrefs instance;
    private final SharedPreferences prefs;

    private DbUpdatePrefs(Context context) {
        prefs = context.getSharedPreferences("db_update_prefs", Context.MODE_PRIVATE);
    }

    static DbUpdatePrefs getInstance() {
        // Double-checked locking; it relies on instance being volatile.
        if (instance == null) {
            synchronized (DbUpdatePrefs.class) {
                if (instance == null) {
                    instance = new DbUpdatePrefs(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    void putInt(String key, int value) {
        // apply writes to disk later: getInt sees the value at once, but a process killed right
        // after may lose it.
        prefs.edit().putInt(key, value).apply();
    }
}
