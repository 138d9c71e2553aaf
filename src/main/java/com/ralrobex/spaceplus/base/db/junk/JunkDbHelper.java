package com.ralrobex.spaceplus.base.db.junk;

import android.content.Context;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.provider.BaseDbHelper;

/**
 * Version 11 is fixed here, while JunkCacheProvider passes 12 to DatabaseConfig; the two values
 * are independent.
 */
public class JunkDbHelper extends BaseDbHelper {

    public JunkDbHelper(Context context) {
        super(context);
    }

    @Override
    public String getDbName() {
        return AppConfig.getInstance().getJunkDbName();
    }

    @Override
    public int getVersion() {
        return 11;
    }

}
