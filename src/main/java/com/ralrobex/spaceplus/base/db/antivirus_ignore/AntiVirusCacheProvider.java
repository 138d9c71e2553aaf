/*
 * Stores and reads string-keyed text cache entries in the anti_virus_cache table through a lazily
 * created singleton. Callers get the instance from getInstance, then insert a key/cache pair, look
 * one up by key, or delete every row with a key. All three pass their SQL work to the inherited
 * query, insert and delete methods.
 */
package com.ralrobex.spaceplus.base.db.antivirus_ignore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.db.provider.BaseDbProvider;
import com.ralrobex.spaceplus.base.db.provider.DatabaseConfig;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class AntiVirusCacheProvider extends BaseDbProvider {
    private static final String TAG = AntiVirusCacheProvider.class.getSimpleName();
    private static AntiVirusCacheProvider instance = null;
    //有效缓存的key
    public static String CACHE_KEY_NAME = "antiVirusCacheKey";

    /**
     * Synchronized so that concurrent first calls create a single instance, built from the
     * application-wide context.
     */
    public static synchronized AntiVirusCacheProvider getInstance() {
        if (instance == null) {
            instance = new AntiVirusCacheProvider(BaseApplication.getContext());
        }
        return instance;
    }

    private AntiVirusCacheProvider(Context context) {
        NLog.d(TAG, "AntiVirusProvider onCreate");
        super.init(context, DatabaseConfig.create(context, 13));
    }

    public AntiVirusCacheInfo queryCacheByKey(String key) {
        AntiVirusCacheInfo info = null;
        Cursor cursor = null;
        // The key is bound as a ? argument rather than formatted into the SQL; only the fixed
        // table and column names go through String.format.
        String sql = String.format("select * from %s where %s = ?", "anti_virus_cache", "key");
        NLog.d(TAG, "queryCacheByKey sql = " + sql);
        try {
            cursor = super.query(sql, new String[]{key});
            if (null != cursor && cursor.getCount() > 0) {
                // Each row overwrites info, so with duplicate keys the last row returned wins;
                // with no match the result stays null, and an exception is printed and swallowed.
                while (cursor.moveToNext()) {
                    info = new AntiVirusCacheInfo();
                    info.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    info.cache = cursor.getString(cursor.getColumnIndex("cache"));
                    info.key = cursor.getString(cursor.getColumnIndex("key"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return info;
    }

    //插入病毒白名单的缓存情况
    public boolean insertCache(AntiVirusCacheInfo info) {
        // Rejects null info and an empty key or cache, so rows written here always carry both;
        // success means insert returned a row id above zero.
        if (null != info && !TextUtils.isEmpty(info.key) && !TextUtils.isEmpty(info.cache)) {
            return super.insert("anti_virus_cache", null, toContentValues(info)) > 0L;
        }
        return false;
    }

    //删除缓存key
    public boolean deleteCacheByKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            String whereArgs = "key=?";
            // Removes every row holding this key, so duplicates inserted earlier all go at once.
            int count = super.delete("anti_virus_cache", whereArgs, new String[]{key});
            return count > 0;
        } else {
            return false;
        }
    }

    private ContentValues toContentValues(AntiVirusCacheInfo info) {
        ContentValues values = new ContentValues();
        values.put("key", info.key);
        values.put("cache", info.cache);
        return values;
    }
}
