package com.ralrobex.spaceplus.junk.cache;

import android.database.sqlite.SQLiteDatabase;

/**
 * Gives the rule database the queries read.
 */
public interface CacheProvider {
    /**
     * The rule database the junk queries read; callers do not open it themselves.
     */
    SQLiteDatabase getDatabase();
}
