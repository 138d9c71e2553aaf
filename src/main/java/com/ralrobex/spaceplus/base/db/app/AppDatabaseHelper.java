/*
 * Keeps one process-wide AppDatabaseHelper, created on first request, whose private constructor
 * hands init the DatabaseConfig built for type 9.
 */
package com.ralrobex.spaceplus.base.db.app;

import android.content.Context;

import com.ralrobex.spaceplus.base.db.provider.BaseDbProvider;
import com.ralrobex.spaceplus.base.db.provider.DatabaseConfig;

public class AppDatabaseHelper extends BaseDbProvider {
    private static final String TAG = AppDatabaseHelper.class.getSimpleName();
    private static AppDatabaseHelper instance;

    /**
     * Static synchronized locks on the class, so two threads racing on the first call still share
     * one instance; the context from that first call is the one kept.
     */
    public synchronized static AppDatabaseHelper getInstance(Context context) {
        if(instance == null) {
            instance = new AppDatabaseHelper(context);
        }
        return instance;
    }

    private AppDatabaseHelper(Context context) {
        // Type 9 is the app's own database (AppDatabase with the tables of TableRegistry).
        init(context, DatabaseConfig.create(context, 9));
    }
}
