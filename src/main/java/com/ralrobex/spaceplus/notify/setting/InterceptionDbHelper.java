/*
 * Opens the database that holds the default_interception_pkg package table, named through
 * AppConfig at schema version 11. The table is created on first open.
 */
package com.ralrobex.spaceplus.notify.setting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrobex.spaceplus.base.d.AppConfig;

public class InterceptionDbHelper extends SQLiteOpenHelper {

    private static final String createTable = "create table if not exists default_interception_pkg (" +
            "_id integer primary key autoincrement, " +
            "pkgname text not null " + ");";

    public InterceptionDbHelper(Context context) {
        super(context, AppConfig.getInstance().getDatabaseName(9), null, 11);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    /**
     * Empty, so moving to a newer version leaves the existing table and its rows untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
