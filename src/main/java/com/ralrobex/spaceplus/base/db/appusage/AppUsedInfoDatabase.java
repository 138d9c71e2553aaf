/*
 * Supplies schema version 11 and a database file name looked up from AppConfig each time getDbName
 * is called, so the name follows that configuration.
 */
package com.ralrobex.spaceplus.base.db.appusage;

import android.content.Context;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.provider.BaseDbHelper;

public class AppUsedInfoDatabase extends BaseDbHelper {

    public AppUsedInfoDatabase(Context s) {
        super(s);
    }

    @Override
    public String getDbName() {
        return AppConfig.getInstance().getDatabaseName();
    }

    @Override
    public int getVersion() {
        return 11;
    }
}
