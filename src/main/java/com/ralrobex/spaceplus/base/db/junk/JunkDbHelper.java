package com.ralrobex.spaceplus.base.db.junk;

import android.content.Context;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.provider.BaseDbHelper;

/**
 * The junk database, type id 12 in DatabaseConfig; its file is AppConfig's type 3.
 */
public class JunkDbHelper extends BaseDbHelper {

    public JunkDbHelper(Context context) {
        super(context);
    }

    @Override
    public String getDbName() {
        return AppConfig.getInstance().getDatabaseName(3);
    }

    @Override
    public int getVersion() {
        return 11;
    }

}
