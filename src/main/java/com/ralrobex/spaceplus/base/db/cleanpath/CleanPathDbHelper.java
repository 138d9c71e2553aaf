/*
 * Supplies the BaseDbHelper base class with a database name, looked up from AppConfig with
 * argument 1, and schema version 11.
 */
package com.ralrobex.spaceplus.base.db.cleanpath;

import android.content.Context;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.provider.BaseDbHelper;

public class CleanPathDbHelper extends BaseDbHelper {

	public CleanPathDbHelper(Context context) {
		super(context);
	}

	@Override
	public String getDbName() {
		return AppConfig.getInstance().getDatabaseName(1);
	}

	@Override
	public int getVersion() {
		return 11;
	}

}
