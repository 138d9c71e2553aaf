/*
 * Fixes the database file name and reports schema version 1 to the shared helper; the constructor
 * only forwards the context.
 */
package com.ralrobex.spaceplus.base.db.antivirus_ignore;

import android.content.Context;

import com.ralrobex.spaceplus.base.db.provider.BaseDbHelper;

public class AntiVirusDatabase extends BaseDbHelper {

    public AntiVirusDatabase(Context s) {
        super(s);
    }

    @Override
    public String getDbName() {
        return "anti_virus_1.0.1.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
