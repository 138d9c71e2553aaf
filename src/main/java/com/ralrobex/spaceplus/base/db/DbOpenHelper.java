package com.ralrobex.spaceplus.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.framework.log.NLog;

import java.util.Collection;

/**
 * Opens the database a {@link DbConfig} describes and creates its tables. Opens are counted: the
 * database is closed when the last openDatabase is matched by closeDatabase.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = DbOpenHelper.class.getSimpleName();

    private final DbConfig config;
    /**
     * Guarded by this object's lock, like the two methods that change it.
     */
    private int openCount;

    public DbOpenHelper(Context context, DbConfig config) {
        super(context, config.getDbName(), null, config.getVersion(), config.getErrorHandler());
        this.config = config;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Counted only after a successful open, so a throwing open leaves the count unchanged.
        SQLiteDatabase db = getWritableDatabase();
        openCount++;
        return db;
    }

    public synchronized void closeDatabase() {
        // An unmatched close is ignored, so the count never goes below 0.
        if (openCount > 0) {
            openCount--;
            if (openCount == 0) {
                // Closed only at zero, so other holders' handles stay usable.
                close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Configs may share one file (AppDatabase and AppUsedInfoDatabase do), and a file may have
     * been made by another config or downloaded: each open adds the tables still missing.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // A read-only database cannot take CREATE statements. onOpen also runs right after
        // onCreate and on every open, so create SQL must tolerate existing tables.
        if (!db.isReadOnly()) {
            createTables(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        NLog.i(TAG, "upgrade %s from %d to %d", config.getDbName(), oldVersion, newVersion);
        TableSchema[] tables = config.getTables();
        if (tables == null) {
            return;
        }
        // Statements run per table in config order, inside SQLiteOpenHelper's upgrade transaction.
        // A throw rolls them back and leaves the old version.
        for (TableSchema table : tables) {
            execAll(db, table.getUpgradeSql(oldVersion, newVersion));
        }
    }

    /**
     * A file put in place by the cloud update may carry a newer version than the config: it is
     * kept as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Not calling super avoids the default onDowngrade, which throws.
        NLog.i(TAG, "keep %s of version %d", config.getDbName(), oldVersion);
    }

    private void createTables(SQLiteDatabase db) {
        TableSchema[] tables = config.getTables();
        if (tables == null) {
            return;
        }
        for (TableSchema table : tables) {
            execAll(db, table.getCreateSql());
        }
    }

    private static void execAll(SQLiteDatabase db, Collection<String> sqls) {
        // A null list means nothing to run.
        if (sqls == null) {
            return;
        }
        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }
}
