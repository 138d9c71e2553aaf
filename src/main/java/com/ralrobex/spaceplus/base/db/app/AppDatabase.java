/*
 * Supplies BaseDbHelper with the database name, read from the AppConfig singleton, and a fixed
 * schema version of 11.
 */
package com.ralrobex.spaceplus.base.db.app;

import android.content.Context;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.provider.BaseDbHelper;

public class AppDatabase extends BaseDbHelper {

    public AppDatabase(Context context) {
        super(context);
    }

    @Override
    public String getDbName() {
        // The name is read again on every call, so it follows whatever AppConfig holds at that
        // moment.
        return AppConfig.getInstance().getDatabaseName();
    }

    @Override
    public int getVersion() {
        return 11;
    }
}
