package com.ralrobex.spaceplus.base.utils.dbupdate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a downloaded database only to see that SQLite accepts it. The database brings its own
 * tables, so creating, upgrading or downgrading it changes nothing.
 */
class UpdateDbHelper extends SQLiteOpenHelper {

    UpdateDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the downloaded file holds its schema already
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // same: nothing to migrate in a file built by the server
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // a file with a higher user version is still a valid database
    }
}
