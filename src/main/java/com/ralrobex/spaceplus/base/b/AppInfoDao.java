/*
 * Looks up cached per-package app data from the appinfos table and turns the matching row into a
 * RemainItemInfo. Creating the single instance calls initDatabase, which takes the shared
 * DiskCacheOpenHelper. queryAppInfo then opens a readable database, filters on the pn column and
 * returns null when no row matches or when any exception is thrown.
 */
package com.ralrobex.spaceplus.base.b;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.uninstall.RemainItemInfo;

public class AppInfoDao {

    /**
     * Built eagerly when the class loads, so initDatabase runs at that point.
     */
    private static AppInfoDao sInstance = new AppInfoDao();
    private SQLiteOpenHelper dbHelper;
    public static String tableName = "appinfos";
    public static String pushTableName = "gpush";
    private static String[] columnNames = new String[]{"pn", "app_size", "app_data_size", "app_data_cache",
            "external_android_data_size", "remain_file_size", "unused_last"};

    public static AppInfoDao getInstance() {
        return sInstance;
    }

    private AppInfoDao() {
        initDatabase();
    }

    /**
     * Any exception from obtaining the helper is discarded and reported only as false; dbHelper
     * then stays unset.
     */
    public boolean initDatabase() {
        boolean result = false;
        try {
            dbHelper = DiskCacheOpenHelper.getInstance(SpaceApplication.getContext());
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public RemainItemInfo queryAppInfo(String strPkgName) {
        RemainItemInfo info = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (null != db) {
                // Passing null as the column list selects every column. The unique index on pn
                // means at most one row can match.
                cursor = db.query(tableName, null, "pn=?", new String[]{strPkgName}, null, null, null);
                // moveToFirst positions the cursor on the row before fromCursor reads it.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    info = RemainItemInfo.fromCursor(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally so it is released even when reading the row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }
}
