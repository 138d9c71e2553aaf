package com.ralrobex.spaceplus.base.db;

/**
 * The data migration registered beside a table of rows T.
 */
public interface TableMigration<T> {
}
