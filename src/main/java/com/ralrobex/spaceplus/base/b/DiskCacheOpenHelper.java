/*
 * Owns the diskcache.db SQLite file at schema version 26. onCreate builds the appinfos table plus
 * a unique index on its pn column. getInstance lazily creates one helper that all callers share.
 * An upgrade does not migrate data: it drops the table, the index and the gpush table, then runs
 * onCreate again, so all cached rows are lost.
 */
package com.ralrobex.spaceplus.base.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DiskCacheOpenHelper extends SQLiteOpenHelper {

    private static DiskCacheOpenHelper instance = null;

    /**
     * Synchronized so that threads calling at the same time cannot build two helpers. Only the
     * context from the first call is ever used.
     */
    public static synchronized DiskCacheOpenHelper getInstance(Context context) {
        if (null == instance) {
            instance = new DiskCacheOpenHelper(context);
        }
        return instance;
    }

    public DiskCacheOpenHelper(Context context) {
        // Changing this version number makes SQLiteOpenHelper call onUpgrade, which wipes the
        // cache when the database is next opened.
        super(context, "diskcache.db", null, 26);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The pn column is not declared unique here; the index created next enforces that. The
        // first_checkout_time column uses the type name LONG, which SQLite accepts and stores as
        // an integer.
        db.execSQL("CREATE TABLE " + AppInfoDao.tableName + "(_id INTEGER PRIMARY KEY,"
                + "pn TEXT,"
                + "app_name TEXT,"
                + "version_name TEXT,"
                + "version_code INTEGER,"
                + "remain_file_size INTEGER,"
                + "remain_file_junk_path TEXT,"
                + "rfss INTEGER,"
                + "rfps TEXT,"
                + "app_size INTEGER,"
                + "external_android_data_size INTEGER,"
                + "app_data_size INTEGER,"
                + "app_data_cache INTEGER,"
                + "install_date DATE,"
                + "install_time_str TEXT,"
                + "is_checked INTEGER,"
                + "is_location_auto INTEGER,"
                + "is_installation_sd INTEGER,"
                + "android_data_path TEXT,"
                + "external_android_data_path TEXT,"
                + "is_cm_moved INTEGER,"
                + "has_moved INTEGER,"
                + "flasgs INTEGER,"
                + "uninstallable_type INTEGER,"
                + "description TEXT,"
                + "obb_size INTEGER,"
                + "position INTEGER,"
                + "mtime INTEGER,"
                + "expired INTEGER DEFAULT 1,"
                + "dirty INTEGER,"
                + " unused INTEGER DEFAULT 1,"
                + " is_advanced_remain INTEGER DEFAULT 1,"
                + " unused_period INTEGER,"
                + "unused_last INTEGER DEFAULT 0,"
                + "is_auto_start INTEGER DEFAULT 0,"
                + "recommended_uninstall_status INTEGER DEFAULT 0,"
                + " first_checkout_time LONG DEFAULT 0"
                + ");");
        // The format expands to an index named idx_appinfos on appinfos(pn). Because it is unique,
        // a plain insert with a pn that already exists fails.
        db.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS idx_%s ON %s(pn);", AppInfoDao.tableName, AppInfoDao.tableName));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped first. SQLite removes the table's indexes along with it, so the
        // DROP INDEX that follows finds nothing and IF EXISTS stops it from failing.
        db.execSQL("DROP TABLE IF EXISTS " + AppInfoDao.tableName);
        db.execSQL("DROP INDEX IF EXISTS idx_" + AppInfoDao.tableName);
        // onCreate recreates only appinfos and its index, so gpush is dropped here but not
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS " + AppInfoDao.pushTableName);
        onCreate(db);
    }
}
