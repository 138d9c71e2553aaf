package com.ralrobex.spaceplus.base.db.whitelist;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.db.app.AppDatabaseHelper;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Data access for the BooleanConfig table (id, name, flag). Not synchronized itself; callers go
 * through BooleanConfigManager.
 */
public class BooleanConfigDao {
	private AppDatabaseHelper database = AppDatabaseHelper.getInstance(BaseApplication.getContext());

	BooleanConfigDao() {

	}

	/**
	 * Sets the flag of this name, adding its row the first time.
	 */
	public boolean setFlagByName(String name, boolean flag) {
		// An empty or null name changes nothing and returns false.
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("flag", flag ? 1 : 0);
		// Update comes first, so a name that already has a row keeps that single row. Only a name
		// that matches no row gets an insert.
		if (database.update("BooleanConfig", values, "name=?", new String[] { name }) > 0) {
			return true;
		}
		values.put("name", name);
		return database.insert("BooleanConfig", null, values) > 0;
	}

	/**
	 * Sets the flag of an existing row; false when no row has this id.
	 */
	public boolean setFlagById(int id, boolean flag) {
		ContentValues values = new ContentValues();
		values.put("flag", flag ? 1 : 0);
		return database.update("BooleanConfig", values, "id=?", new String[] { String.valueOf(id) }) > 0;
	}
}
