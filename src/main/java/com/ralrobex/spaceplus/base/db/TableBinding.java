package com.ralrobex.spaceplus.base.db;

/**
 * Binds a row class to the schema of its table and, if any, its migration.
 */
public class TableBinding<T> {
    public final Class<T> key;
    public final TableSchema<T> table;
    /**
     * Null when the table has no migration, as ApkCacheDao registers its only table.
     */
    public final TableMigration<T> migration;

    public TableBinding(Class<T> key, TableSchema<T> table, TableMigration<T> migration) {
        this.key = key;
        this.table = table;
        this.migration = migration;
    }
}
