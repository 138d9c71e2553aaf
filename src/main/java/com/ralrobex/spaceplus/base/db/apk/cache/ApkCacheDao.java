package com.ralrobex.spaceplus.base.db.apk.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import com.ralrobex.spaceplus.base.db.provider.BaseDbProvider;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the APK scan read from each file, so an unchanged file is not parsed again.
 * upToDate turns true once the scan's new entries have been saved.
 */
public class ApkCacheDao extends BaseDbProvider {
    private static final String TAG = ApkCacheDao.class.getSimpleName();
    private static ApkCacheDao instance = null;

    /**
     * Volatile so another thread sees the write from save; nothing here sets it back to false.
     */
    public volatile boolean upToDate = false;

    public static synchronized ApkCacheDao getInstance() {
        if (instance == null) {
            instance = new ApkCacheDao(BaseApplication.getContext());
        }
        return instance;
    }

    /**
     * Opens its own apk_cache.db with one table and no migration, outside the type ids of
     * DatabaseConfig.
     */
    private ApkCacheDao(Context context) {
        ApkCacheDatabase config = new ApkCacheDatabase(context);
        config.register(APKModel.class, new ApkCacheTable(), null);
        init(context, config);
    }

    /**
     * All cached files by path; empty when nothing is cached or the read fails.
     */
    public ArrayMap<String, APKModel> load() {
        ArrayMap<String, APKModel> cache = new ArrayMap<String, APKModel>();
        Cursor cursor = null;
        try {
            cursor = query("select * from apk_cache", null);
            while (cursor != null && cursor.moveToNext()) {
                APKModel apk = new APKModel();
                apk.setPath(cursor.getString(cursor.getColumnIndex("path")));
                apk.setSize(cursor.getLong(cursor.getColumnIndex("size")));
                apk.setLastModified(cursor.getLong(cursor.getColumnIndex("modified")));
                apk.setPackageName(cursor.getString(cursor.getColumnIndex("pkgname")));
                apk.setLabel(cursor.getString(cursor.getColumnIndex("label")));
                apk.setVersionName(cursor.getString(cursor.getColumnIndex("versionname")));
                apk.setVersionCode(cursor.getInt(cursor.getColumnIndex("versioncode")));
                // Keyed by path, so each path yields at most one entry.
                cache.put(apk.getPath(), apk);
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cache;
    }

    /**
     * Stores the entries of these paths, replacing the older entry of a path.
     */
    public void save(ArrayMap<String, APKModel> cache, List<String> paths) {
        // With a null map or list nothing is written, yet the cache still counts as up to date.
        if (cache != null && paths != null) {
            List<ContentValues> rows = new ArrayList<ContentValues>(paths.size());
            for (String path : paths) {
                APKModel apk = cache.get(path);
                // A path with no entry in the map is skipped, and its stored row stays as it was.
                if (apk == null) {
                    continue;
                }
                // Deleted first because path is the primary key, so a second insert for it would
                // fail.
                delete("apk_cache", "path=?", new String[]{path});
                ContentValues values = new ContentValues();
                values.put("path", path);
                values.put("size", apk.getSize());
                values.put("modified", apk.getLastModified());
                values.put("pkgname", apk.getPackageName());
                values.put("label", apk.getLabel());
                values.put("versionname", apk.getVersionName());
                values.put("versioncode", apk.getVersionCode());
                rows.add(values);
            }
            // A negative count from bulkInsert returns early and leaves upToDate as it was.
            if (!rows.isEmpty() && bulkInsert("apk_cache", null, rows.toArray(new ContentValues[rows.size()])) < 0) {
                return;
            }
        }
        upToDate = true;
    }
}
