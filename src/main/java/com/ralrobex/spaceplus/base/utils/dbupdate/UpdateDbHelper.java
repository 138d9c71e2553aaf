package com.ralrobex.spaceplus.base.utils.dbupdate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a downloaded database only to see that SQLite accepts it. It opens the file read-only, so
 * the check writes nothing into it (no locale table, no version).
 */
class UpdateDbHelper extends SQLiteOpenHelper {

    private final Context context;

    UpdateDbHelper(Context context, String name) {
        // Version 1 only satisfies the constructor; it is never compared with the file.
        super(context, name, null, 1);
        this.context = context;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Opens the file directly, so the helper's onCreate, onUpgrade and onDowngrade never run
        // for this path; the file must sit under the database folder.
        return SQLiteDatabase.openDatabase(context.getDatabasePath(getDatabaseName()).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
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
