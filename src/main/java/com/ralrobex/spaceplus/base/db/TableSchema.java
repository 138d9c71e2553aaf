package com.ralrobex.spaceplus.base.db;

import java.util.Collection;

/**
 * The SQL that creates, drops and upgrades one table whose rows are read into T.
 */
public interface TableSchema<T> {

    /**
     * Each schema shown returns one statement, guarded by if not exists.
     */
    Collection<String> getCreateSql();

    Collection<String> getDropSql();

    /**
     * Null when the table needs no statements between these versions.
     */
    Collection<String> getUpgradeSql(int oldVersion, int newVersion);
}
