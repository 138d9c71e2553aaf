/*
 * Database helper for the package cache. Its file is AppConfig's database name for type 4, and its
 * schema version is fixed at 11.
 */
package com.ralrobex.spaceplus.base.db.pkgcache;

import android.content.Context;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.provider.BaseDbHelper;

public class PkgCacheDbHelper extends BaseDbHelper {

    public PkgCacheDbHelper(Context context) {
        super(context);
    }

    @Override
    public String getDbName() {
        return AppConfig.getInstance().getDatabaseName(4);
    }

    @Override
    public int getVersion() {
        return 11;
    }

}
