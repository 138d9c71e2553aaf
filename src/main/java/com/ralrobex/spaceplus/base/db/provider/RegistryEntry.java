/*
 * Holds one table schema and its migration for BaseDbHelper's registry map.
 */
package com.ralrobex.spaceplus.base.db.provider;

import com.ralrobex.spaceplus.base.db.TableMigration;
import com.ralrobex.spaceplus.base.db.TableSchema;

class RegistryEntry {
	TableSchema<?> table;
	TableMigration<?> migration;
}
