package com.ralrobex.spaceplus.base.db;

import android.database.Cursor;

/**
 * A store over one database: the rows of a read are handed out as a cursor that the caller closes.
 */
public abstract class AbstractDbProvider {

    /**
     * The returned cursor belongs to the caller, who must close it.
     */
    public abstract Cursor query(String sql, String[] args);
}
