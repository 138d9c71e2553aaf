/*
 * Gives lazy single-instance access to a database provider and reads every row of the adv_path
 * table into AdvFolder objects. The constructor passes the application context and a
 * DatabaseConfig to the inherited init, so the helper is opened once before any query runs.
 * getAllAdvFolders then uses the inherited query and closes the cursor itself.
 */
package com.ralrobex.spaceplus.base.db.cleanpath;

import android.content.Context;
import android.database.Cursor;

import com.ralrobex.spaceplus.base.db.provider.BaseDbProvider;
import com.ralrobex.spaceplus.base.db.provider.DatabaseConfig;
import com.ralrobex.spaceplus.main.bean.cleanpath_cache.AdvFolder;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class CleanPathCacheProvider extends BaseDbProvider {

    private static final String TAG = CleanPathCacheProvider.class.getSimpleName();
    private static CleanPathCacheProvider instance = null;

    private CleanPathCacheProvider(Context context) {
        super();
        NLog.d(TAG, "CleanPathCacheProvider onCreate");
        init(context, DatabaseConfig.create(context, 2));
    }


    /**
     * Synchronized so that concurrent first calls build only one instance; the context always
     * comes from BaseApplication.
     */
    public static synchronized CleanPathCacheProvider getInstance() {
        if (instance == null) {
            instance = new CleanPathCacheProvider(BaseApplication.getContext());
        }
        return instance;
    }


    public List<AdvFolder> getAllAdvFolders() {
        final String findAllAdvcleanpath = "select * from adv_path";
        NLog.d(TAG, "findAllAdvCleanPath sql = " + findAllAdvcleanpath);
        Cursor cursor = null;
        List<AdvFolder> advFolderList = null;
        try {
            cursor = query(findAllAdvcleanpath, null);
            // A null cursor (the query failed) or zero rows leaves the list null, so callers get
            // null rather than an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                advFolderList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    AdvFolder advFolder = new AdvFolder();
                    advFolder._id = cursor.getInt(cursor.getColumnIndex("_id"));
                    advFolder.path = cursor.getString(cursor.getColumnIndex("md5"));
                    advFolder.describeinfo = cursor.getString(cursor.getColumnIndex("description"));
                    advFolder.srsid = cursor.getInt(cursor.getColumnIndex("descid"));
                    advFolder.type = cursor.getInt(cursor.getColumnIndex("type"));
                    advFolderList.add(advFolder);
                }
            }
        } catch (Exception e) {
            // An exception in the middle of the loop is printed, and the rows already added are
            // still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return advFolderList;
    }


}
