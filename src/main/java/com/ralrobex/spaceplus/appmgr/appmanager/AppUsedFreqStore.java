package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.appmgr.service.AppUsedInfoRecord;
import com.ralrobex.spaceplus.base.db.TableBinding;
import com.ralrobex.spaceplus.base.db.appusage.AppUsedInfoDatabase;
import com.ralrobex.spaceplus.base.db.appusage.AppUsedInfoTable;
import com.ralrobex.spaceplus.base.db.appusage.AppUsedInfoTables;
import com.ralrobex.spaceplus.base.db.provider.BaseDbProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The usage records in the app usage table, one row per app and day.
 */
class AppUsedFreqStore extends BaseDbProvider {

    AppUsedFreqStore() {
        Context context = SpaceApplication.getContext();
        AppUsedInfoDatabase config = new AppUsedInfoDatabase(context);
        // Every table is registered before init, so the configuration it opens with knows all
        // tables and migrations.
        for (TableBinding<?> binding : new AppUsedInfoTables().getTableDefs()) {
            config.register(binding.key, binding.table, binding.migration);
        }
        init(context, config);
    }

    /**
     * Today's record of the app, or null when it has none yet.
     */
    AppUsedInfoRecord getRecord(String pkg) {
        // The day is compared as the decimal text of its ms value, the same form save() uses for
        // its key. After a time-zone change today() gives a different midnight, and rows of the
        // same calendar day no longer match.
        List<AppUsedInfoRecord> list = readRecords("select * from " + AppUsedInfoTable.TABLE_NAME
                        + " where " + AppUsedInfoTable.PACKAGE_NAME + "=? and " + AppUsedInfoTable.DAY + "=?",
                new String[]{pkg, String.valueOf(AppUsedInfoRecord.today())});
        // save() keeps one row per app and day, so the first row is the only one.
        return list.isEmpty() ? null : list.get(0);
    }

    List<AppUsedInfoRecord> getRecords() {
        return readRecords("select * from " + AppUsedInfoTable.TABLE_NAME, null);
    }

    /**
     * One entry per app: its opens and time in front summed over all days, its latest open and
     * use.
     */
    List<AppUsedFreqInfo> getFreqInfos() {
        List<AppUsedFreqInfo> list = new ArrayList<AppUsedFreqInfo>();
        // Columns are read by position, so the select must keep this order: name, opens, duration,
        // last open, last use. Example: rows (a, 2, 100, 10, 20) and (a, 1, 50, 30, 40) give (a,
        // 3, 150, 30, 40).
        Cursor cursor = query("select " + AppUsedInfoTable.PACKAGE_NAME
                + ", sum(" + AppUsedInfoTable.OPEN_COUNT + "), sum(" + AppUsedInfoTable.DURATION
                + "), max(" + AppUsedInfoTable.LAST_OPEN_TIME + "), max(" + AppUsedInfoTable.LAST_USED_TIME
                + ") from " + AppUsedInfoTable.TABLE_NAME + " group by " + AppUsedInfoTable.PACKAGE_NAME, null);
        // A null cursor gives an empty list.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(new AppUsedFreqInfo(cursor.getString(0), cursor.getInt(1), cursor.getLong(2),
                        cursor.getLong(3), cursor.getLong(4)));
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The number of apps with a record.
     */
    int getFreqCount() {
        Cursor cursor = query("select count(distinct " + AppUsedInfoTable.PACKAGE_NAME + ") from "
                + AppUsedInfoTable.TABLE_NAME, null);
        if (cursor == null) {
            return 0;
        }
        try {
            // count() always yields one row, 0 for an empty table.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Each record replaces the row of its app and day, or is added when there is none.
     */
    void save(Collection<AppUsedInfoRecord> records) {
        // Records of the same app and day in one call end up as a single row holding the last of
        // them.
        for (AppUsedInfoRecord record : records) {
            AppUsedFreqInfo info = record.appInfo;
            ContentValues values = new ContentValues();
            values.put(AppUsedInfoTable.PACKAGE_NAME, info.getPackageName());
            values.put(AppUsedInfoTable.DAY, record.day);
            values.put(AppUsedInfoTable.OPEN_COUNT, info.getCount());
            values.put(AppUsedInfoTable.DURATION, info.getDuration());
            values.put(AppUsedInfoTable.LAST_OPEN_TIME, info.getLastOpenTime());
            values.put(AppUsedInfoTable.LAST_USED_TIME, info.getLastUsedTime());
            // The update comes first. A count of 0 means the app has no row for that day yet, so
            // the same values are inserted instead.
            int rows = update(AppUsedInfoTable.TABLE_NAME, values,
                    AppUsedInfoTable.PACKAGE_NAME + "=? and " + AppUsedInfoTable.DAY + "=?",
                    new String[]{info.getPackageName(), String.valueOf(record.day)});
            if (rows <= 0) {
                insert(AppUsedInfoTable.TABLE_NAME, null, values);
            }
        }
    }

    private List<AppUsedInfoRecord> readRecords(String sql, String[] args) {
        List<AppUsedInfoRecord> list = new ArrayList<AppUsedInfoRecord>();
        Cursor cursor = query(sql, args);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                // Columns are looked up by name because "select *" returns them in table order.
                AppUsedFreqInfo info = new AppUsedFreqInfo(
                        cursor.getString(cursor.getColumnIndex(AppUsedInfoTable.PACKAGE_NAME)),
                        cursor.getInt(cursor.getColumnIndex(AppUsedInfoTable.OPEN_COUNT)),
                        cursor.getLong(cursor.getColumnIndex(AppUsedInfoTable.DURATION)),
                        cursor.getLong(cursor.getColumnIndex(AppUsedInfoTable.LAST_OPEN_TIME)),
                        cursor.getLong(cursor.getColumnIndex(AppUsedInfoTable.LAST_USED_TIME)));
                list.add(new AppUsedInfoRecord(info, cursor.getLong(cursor.getColumnIndex(AppUsedInfoTable.DAY))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
