package com.ralsadex.applockpubliclibrary.library.module.function.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * The provider behind content://&lt;package&gt;.applockprovider/&lt;table&gt; that AppLockDao uses, so
 * the app and the lock service share the list of locked apps. The first path segment names the
 * table; only tb_applock exists.
 */
public class AppLockProvider extends ContentProvider {

    private AppLockDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new AppLockDbHelper(getContext());
        return true;
    }

    private String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only the first segment is checked. A uri such as .../tb_applock/5 still acts on the
        // whole table, limited only by the selection.
        if (segments == null || segments.isEmpty()
                || !AppLockDbHelper.TABLE_APPLOCK.equals(segments.get(0))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return segments.get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Lets a cursor's observers requery when insert, update or delete notifies this uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An insert for a package already present deletes that row and adds a new one, so the
        // package gets a new _id.
        long id = db.insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // A failed insert returns null and notifies no one.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Observers are told only when some row changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Goes through table, so an unknown uri throws here as well.
        return "vnd.android.cursor.dir/vnd." + getContext().getPackageName() + "." + table(uri);
    }
}
