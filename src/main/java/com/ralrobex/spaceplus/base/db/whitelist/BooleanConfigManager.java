/*
 * Forwards boolean flag writes, looked up by name or by numeric id, to a DAO that is created on
 * first use, with each write made under one lock.
 */
package com.ralrobex.spaceplus.base.db.whitelist;

public class BooleanConfigManager {

	private BooleanConfigDao database = null;
	private Object lock = new Object();

	BooleanConfigManager() {

	}

	public static final BooleanConfigManager getInstance() {
		return BooleanConfigManagerHolder.instance;
	}

	/**
	 * This is only called while holding lock, so at most one DAO is created.
	 */
	private BooleanConfigDao ensureDatabase() {
		if (this.database == null) {
			database = new BooleanConfigDao();
		}
		return database;
	}

	public boolean setFlagByName(String name, boolean flag) {
		synchronized (lock) {
			BooleanConfigDao database = ensureDatabase();
			boolean success = database.setFlagByName(name, flag);
			return success;
		}
	}

	public boolean setFlagById(int id, boolean flag) {
		synchronized (lock) {
			BooleanConfigDao database = ensureDatabase();
			boolean success = database.setFlagById(id, flag);
			return success;
		}
	}
}
