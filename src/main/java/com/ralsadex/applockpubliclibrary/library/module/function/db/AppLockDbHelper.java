package com.ralsadex.applockpubliclibrary.library.module.function.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the locked apps: table tb_applock, one row per locked package, with the columns
 * AppLockDao reads and writes.
 */
public class AppLockDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_APPLOCK = "tb_applock";

    private static final String DB_NAME = "applock.db";

    private static final int DB_VERSION = 1;

    public AppLockDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pkgName is UNIQUE, so the provider's replace-on-conflict insert keeps one row per
        // package.
        db.execSQL("CREATE TABLE " + TABLE_APPLOCK + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "appType INTEGER DEFAULT 0, "
                + "lockTime INTEGER DEFAULT 0, "
                + "password TEXT, "
                + "pkgName TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION drops the table, and every locked app and its settings are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPLOCK);
        onCreate(db);
    }
}
