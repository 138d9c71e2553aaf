package com.ralrobex.spaceplus.base.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * File names and versions of the app's databases by type (the versionType of the cloud update).
 * A downloaded database replaces the default name of its type; its version is kept to compare
 * with the next update.
 */
public class AppConfig {
    public static final int TYPE_CLEAN_PATH = 1;
    public static final int TYPE_PROCESS_PRIORITY = 2;
    public static final int TYPE_JUNK = 3;
    public static final int TYPE_PKG_CACHE = 4;
    public static final int TYPE_INTERCEPTION = 9;
    /**
     * Sets the order of getDbVersion(); a type missing here is never reported.
     */
    private static final int[] TYPES = {TYPE_CLEAN_PATH, TYPE_PROCESS_PRIORITY, TYPE_JUNK, TYPE_PKG_CACHE, TYPE_INTERCEPTION};

    /**
     * volatile so that under double-checked locking other threads see a fully built instance.
     */
    private static volatile AppConfig instance;
    private final SharedPreferences prefs;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    // The application context, so the singleton holds no activity.
                    instance = new AppConfig(BaseApplication.getContext());
                }
            }
        }
        return instance;
    }

    private AppConfig(Context context) {
        prefs = context.getSharedPreferences("app_db_config", Context.MODE_PRIVATE);
    }

    /**
     * The app's own database (white lists, app usage).
     */
    public String getDatabaseName() {
        return "space.db";
    }

    public String getDatabaseName(int type) {
        // A saved name wins over the default. An unknown type with nothing saved gives null.
        return prefs.getString("db_name_" + type, getDefaultName(type));
    }

    private static String getDefaultName(int type) {
        switch (type) {
            case TYPE_CLEAN_PATH:
                return "cleanpath.db";
            case TYPE_PROCESS_PRIORITY:
                return "process_priority.filter";
            case TYPE_JUNK:
                return "junk.db";
            case TYPE_PKG_CACHE:
                return "pkgcache.db";
            case TYPE_INTERCEPTION:
                return "interception.db";
            default:
                return null;
        }
    }

    public void saveDbFileName(int type, String fileName) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs.edit().putString("db_name_" + type, fileName).apply();
    }

    /**
     * "0" until a version of this type has been saved.
     */
    public String getDbVersion(int type) {
        // Kept as text and never parsed here.
        return prefs.getString("db_version_" + type, "0");
    }

    /**
     * The versions of all types, as "type:version" pairs.
     */
    public String getDbVersion() {
        StringBuilder sb = new StringBuilder();
        for (int type : TYPES) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // E.g. with nothing saved: "1:0,2:0,3:0,4:0,9:0".
            sb.append(type).append(':').append(getDbVersion(type));
        }
        return sb.toString();
    }

    public void saveVersion(int type, String version) {
        prefs.edit().putString("db_version_" + type, version).apply();
    }
}
