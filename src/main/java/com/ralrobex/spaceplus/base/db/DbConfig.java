package com.ralrobex.spaceplus.base.db;

import android.database.DatabaseErrorHandler;

/**
 * One database: its file name, schema version and tables.
 */
public interface DbConfig {

    String getDbName();

    int getVersion();

    TableSchema[] getTables();

    /**
     * May return null; SQLiteOpenHelper then uses its default handler.
     */
    DatabaseErrorHandler getErrorHandler();
}
