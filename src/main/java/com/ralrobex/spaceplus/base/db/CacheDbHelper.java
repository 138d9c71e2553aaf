package com.ralrobex.spaceplus.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Cached string values by key, type and app key.
 */
public class CacheDbHelper extends SQLiteOpenHelper {
    private static final String TAG = CacheDbHelper.class.getSimpleName();
    private static CacheDbHelper instance;

    /**
     * Synchronized, so one helper exists per process, built on the application context.
     */
    public static synchronized CacheDbHelper getInstance() {
        if (instance == null) {
            instance = new CacheDbHelper(BaseApplication.getContext());
        }
        return instance;
    }

    private CacheDbHelper(Context context) {
        // Version 1. onUpgrade does nothing, so a schema change needs both a new version and
        // upgrade code.
        super(context, "value_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nothing is unique, so several rows may match one lookup; the query takes whichever comes
        // first.
        db.execSQL("CREATE TABLE if not exists [value_cache] ([key] TEXT, [type] INTEGER DEFAULT (0), [appkey] TEXT, [value] TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The cached value, or defValue when none is cached. status, if given, is valid when the
     * database could be read.
     */
    public String queryString(String key, String defValue, int type, String appKey, QueryStatus status) {
        String value = defValue;
        boolean valid = false;
        Cursor cursor = null;
        try {
            // ifnull maps a stored null appkey to '', and a null appKey argument is sent as ''. So
            // null and empty match each other.
            cursor = getReadableDatabase().rawQuery("select value from value_cache where key = ? and type = ? and ifnull(appkey, '') = ?",
                    new String[]{key, String.valueOf(type), appKey == null ? "" : appKey});
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            // Valid even when no row matched: the empty result is real and the value stays
            // defValue.
            valid = true;
        } catch (Exception e) {
            // A failed open or query leaves defValue and marks the status invalid.
            NLog.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (status != null) {
            status.setValid(valid);
        }
        return value;
    }
}
