/*
 * Reads and writes the ResidualFileWhiteList table through the shared AppDatabaseHelper, keyed by
 * process_name. isWhiteListed runs a parameterised select and reports whether any row came back.
 * insert and removeByProcess go through ContentValues and a where clause, and getAll turns every
 * row into a ResidualFileEntry. These methods take no lock of their own; ResidualWhiteListManager
 * calls them inside its lock.
 */
package com.ralrobex.spaceplus.base.db.whitelist;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.db.app.AppDatabaseHelper;
import com.ralrobex.spaceplus.util.CursorUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ResidualWhiteListDao {
    private AppDatabaseHelper database;

    /**
     * The constructor is package-private, as ResidualWhiteListManager uses it; the database is the
     * singleton bound to the application context.
     */
    ResidualWhiteListDao() {
        database = AppDatabaseHelper.getInstance(BaseApplication.getContext());
    }

    public AppDatabaseHelper getDatabase() {
        return database;
    }

    /**
     * Returns false for a missing database, an empty result or any exception caught while
     * querying, and true once the cursor holds at least one row. The name goes through
     * String.valueOf, so a null name becomes the text "null" and is matched as that text.
     */
    public boolean isWhiteListed(String processName) {
        boolean result = false;
        AppDatabaseHelper database = getDatabase();
        if(database != null) {
            Cursor cursor = null;
            try {
                String sql = String.format("select %s from %s where %s = ?",
                        "process_name",
                        "ResidualFileWhiteList",
                        "process_name");
                String[] selectionArgs = new String[] {
                        String.valueOf(processName)
                };
                cursor = database.query(sql, selectionArgs);
                // On the success path the cursor is closed and nulled as soon as a row is seen,
                // which leaves the finally block nothing to close.
                if(cursor != null && cursor.getCount() != 0) {
                    cursor.close();
                    cursor = null;
                    result = true;
                } else if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                NLog.printStackTrace(e);
            } finally {
                // Handles the case where query or getCount threw while the cursor was still open;
                // an Error thrown by close is logged rather than let out.
                if(cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        NLog.printStackTrace(e);
                    } catch (Error e) {
                        NLog.printStackTrace(e);
                    }
                }
            }
        }
        return result;
    }

    protected boolean insert(ResidualFileEntry entry) {
        // Null entries and empty process names are rejected before the database is touched. There
        // is no duplicate check here; addIfAbsent looks first. Success means the returned value is
        // above zero.
        if(entry == null || TextUtils.isEmpty(entry.getProcessName())) return false;
        return getDatabase().insert("ResidualFileWhiteList", null, toContentValues(entry)) > 0;
    }

    /**
     * Writes the three stored columns; id is not set here.
     */
    private ContentValues toContentValues(ResidualFileEntry entry) {
        ContentValues values = new ContentValues();
        values.put("process_name", entry.getProcessName());
        values.put("title", entry.getTitle());
        values.put("checked", entry.checked);
        return values;
    }

    public boolean removeByProcess(String processName) {
        // A null or empty name returns false without a query; true means at least one row was
        // deleted.
        if(!TextUtils.isEmpty(processName)) {
            return getDatabase().delete("ResidualFileWhiteList"
                    , "process_name=?"
                    , new String[]{processName}) > 0;
        }
        return false;
    }

    /**
     * Returns null if the query throws or gives no cursor, and otherwise a list that may be empty.
     * CursorUtils closes the cursor on every path, including after toEntries has already closed
     * it.
     */
    public List<ResidualFileEntry> getAll() {
        String sql = String.format("select * from %s", "ResidualFileWhiteList");
        Cursor cursor = null;
        List<ResidualFileEntry> entries = null;
        try {
            cursor = database.query(sql, null);
            entries = toEntries(cursor);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return entries;
    }

    private List<ResidualFileEntry> toEntries(Cursor cursor) {
        if(cursor == null) return null;
        List<ResidualFileEntry> entries = new ArrayList<>();
        // Column indexes are looked up for each row, and a field is set only when its column
        // exists, so a narrower select still yields entries with defaults for the missing fields.
        while (cursor.moveToNext()) {
            ResidualFileEntry entry = new ResidualFileEntry();
            int idIndex = cursor.getColumnIndex("id");
            if(idIndex > -1) {
                entry.setId(cursor.getInt(idIndex));
            }
            int processIndex = cursor.getColumnIndex("process_name");
            if(processIndex > -1) {
                entry.setProcessName(cursor.getString(processIndex));
            }
            int titleIndex = cursor.getColumnIndex("title");
            if(titleIndex > -1) {
                entry.setTitle(cursor.getString(titleIndex));
            }
            int checkedIndex = cursor.getColumnIndex("checked");
            if(checkedIndex > -1) {
                entry.checked = cursor.getInt(checkedIndex);
            }
            entries.add(entry);
        }
        cursor.close();
        return entries;
    }
}
