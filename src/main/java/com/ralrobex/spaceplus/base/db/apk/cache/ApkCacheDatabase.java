package com.ralrobex.spaceplus.base.db.apk.cache;

import android.content.Context;

import com.ralrobex.spaceplus.base.db.provider.BaseDbHelper;

/**
 * Holds apk_cache.db, which ApkCacheDao opens directly rather than by a type id.
 */
public class ApkCacheDatabase extends BaseDbHelper {

    public ApkCacheDatabase(Context context) {
        super(context);
    }

    @Override
    public String getDbName() {
        return "apk_cache.db";
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
