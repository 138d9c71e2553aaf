/*
 * Keeps a class-keyed registry of table schemas and migrations and serves the schemas as a
 * DbConfig; subclasses add the database name and version.
 */
package com.ralrobex.spaceplus.base.db.provider;

import android.content.Context;
import android.database.DatabaseErrorHandler;

import com.ralrobex.spaceplus.base.db.DbConfig;
import com.ralrobex.spaceplus.base.db.TableMigration;
import com.ralrobex.spaceplus.base.db.TableSchema;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDbHelper implements DbConfig {
	Context context;
	Map<Class, RegistryEntry> registries;
	
	public BaseDbHelper(Context context) {
		this.context = context;
		registries = new HashMap<Class, RegistryEntry>();
	}
	
	/**
	 * 注册表
	 */
	public void register(Class<?> registriesKey, TableSchema<?> table, TableMigration<?> migration) {
		RegistryEntry entry = new RegistryEntry();
		entry.table = table;
		entry.migration = migration;
		// put replaces any earlier entry under the same key, so registering a class twice keeps
		// only the last schema and migration.
		registries.put(registriesKey, entry);
	}
	
	@Override
	public TableSchema[] getTables() {
		int size = registries.size();
		TableSchema[] tables = null;
		if(size == 0) {
			// no registered tables: null is returned
		} else {
			tables = new TableSchema[registries.size()];
			int i = 0;
			// The order follows HashMap iteration, not registration order, and migrations are left
			// out of the result.
			for(RegistryEntry entry : registries.values()) {
				tables[i] = entry.table;
				i++;
			}
		}
		return tables;
	}

	@Override
	public DatabaseErrorHandler getErrorHandler() {
		return null;
	}
}
