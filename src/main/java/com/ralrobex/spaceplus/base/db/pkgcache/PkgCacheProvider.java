/*
 * Lazily created singleton provider for the package cache database. It is built from the
 * application context on the first getInstance call and adds no queries of its own, so callers use
 * the methods it inherits from BaseDbProvider.
 */
package com.ralrobex.spaceplus.base.db.pkgcache;

import android.content.Context;

import com.ralrobex.spaceplus.base.db.provider.BaseDbProvider;
import com.ralrobex.spaceplus.base.db.provider.DatabaseConfig;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class PkgCacheProvider extends BaseDbProvider {
    private static final String TAG = PkgCacheProvider.class.getSimpleName();

    private static PkgCacheProvider instance = null;

    /**
     * synchronized so that concurrent first calls cannot each construct and init a provider.
     */
    public static synchronized PkgCacheProvider getInstance() {
        if (instance == null) {
            instance = new PkgCacheProvider(BaseApplication.getContext());
        }
        return instance;
    }

    private PkgCacheProvider(Context ctx) {
        // Type 7 is PkgCacheDbHelper with the tables of PkgCacheTableRegistry.
        super.init(ctx, DatabaseConfig.create(ctx, 7));
    }

}
