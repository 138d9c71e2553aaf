/*
 * Lazily created singleton over the junk database, DatabaseConfig type 12. It reads the two tables
 * listed in JunkTableRegistry into bean lists. Each query selects every row, maps the columns by
 * name onto a new bean per row, and closes the cursor in finally. A missing cursor or an empty
 * table gives null, not an empty list.
 */
package com.ralrobex.spaceplus.base.db.junk;

import android.content.Context;
import android.database.Cursor;

import com.ralrobex.spaceplus.base.db.provider.BaseDbProvider;
import com.ralrobex.spaceplus.base.db.provider.DatabaseConfig;
import com.ralrobex.spaceplus.junk.engine.bean.JunkIgnoreItem;
import com.ralrobex.spaceplus.junk.engine.bean.SystemUserApp;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class JunkCacheProvider extends BaseDbProvider {
    private static final String TAG = JunkCacheProvider.class.getSimpleName();

    private static JunkCacheProvider instance = null;

    /**
     * synchronized so that threads racing on the first call still build only one instance from the
     * application context.
     */
    public static synchronized JunkCacheProvider getInstance() {
        if (instance == null) {
            instance = new JunkCacheProvider(BaseApplication.getContext());
        }
        return instance;
    }

    private JunkCacheProvider(Context ctx) {
        NLog.d(TAG, "CleanPathCacheProvider onCreate");
        // Type 12 selects the junk database configuration that BaseDbProvider.init opens for
        // query.
        super.init(ctx, DatabaseConfig.create(ctx, 12));
    }

    // =========================================================================
    // IgnoreListTable
    // =========================================================================

    public List<JunkIgnoreItem> queryIgnoreList() {
        List<JunkIgnoreItem> ret = null;
        Cursor cursor = null;
        final String sql = "select * from ignorelist";
        NLog.d(TAG, "queryGenericWhites sql = " + sql);
        try {
            // Null selection arguments, since the SQL has no placeholders.
            cursor = query(sql, null);
            // Zero rows goes to the else branch, so callers must handle null as well as a list.
            if (cursor != null && cursor.getCount() > 0) {
                ret = new ArrayList<>();
                while (cursor.moveToNext()) {
                    JunkIgnoreItem item = new JunkIgnoreItem();
                    // getColumnIndex gives -1 for a column the table lacks. The read then throws
                    // and ends in the catch below.
                    item.type = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    item.fixPath = cursor.getString(cursor
                            .getColumnIndex("fixpath"));
                    item.regPath = cursor.getString(cursor
                            .getColumnIndex("regpath"));
                    // Only the value 1 gives true, so the default 0 and any other number read as
                    // false.
                    item.isFile = cursor.getInt(cursor
                            .getColumnIndex("isfile")) == 1;
                    item.checkType = cursor.getInt(cursor
                            .getColumnIndex("checktype"));
                    item.displayType = cursor.getInt(cursor
                            .getColumnIndex("displaytype"));
                    ret.add(item);
                }
            } else {
                ret = null;
            }
        } catch (Exception e) {
            // The error is only printed. If it happens partway through, the rows built so far are
            // returned, or null if it happened before the first row.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the exception path, so the cursor is always released.
            if (cursor != null)
                cursor.close();
        }
        return ret;
    }

    // =========================================================================
    // SystemUserAppsTable
    // =========================================================================

    public List<SystemUserApp> querySystemUserApps() {
        // Same pattern as queryIgnoreList: null for no rows, and a partial list if a read fails
        // after the list is created.
        List<SystemUserApp> ret = null;
        Cursor cursor = null;
        final String sql = "select * from systemuserapps";
        NLog.d(TAG, "queryGenericWhites sql = " + sql);
        try {
            cursor = query(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                ret = new ArrayList<>();
                while (cursor.moveToNext()) {
                    SystemUserApp item = new SystemUserApp();
                    item.type = cursor.getInt(cursor
                            .getColumnIndex("type"));
                    // Taken as stored, so a row inserted without pkgname yields null here.
                    item.pkgName = cursor.getString(cursor
                            .getColumnIndex("pkgname"));
                    item.checkType = cursor.getInt(cursor
                            .getColumnIndex("checktype"));
                    ret.add(item);
                }
            } else {
                ret = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ret;
    }
}
