/*
 * Writes one language-description row for each cache entry that has a description not yet marked
 * persisted, and stores the whole set with a single bulk insert into the "langdesc" table. Each
 * row holds the route id, the language string, one shared timestamp, and the cache type and
 * description. An empty cache type or description is stored as an empty string. A null or empty
 * list, or a list with nothing to write, causes no database call.
 */
package com.ralrobex.spaceplus.junk.cache.write;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.db.pkgcache.PkgCacheProvider;

import java.util.ArrayList;
import java.util.LinkedList;

import space.engine.core.DotAnimator;

/**
 * 语言描述
 *
 */

public class LangDescWriter {

    public void writeLangDesc(LinkedList<DotAnimator> caches, String langStr, PkgCacheProvider db) {
        if (caches != null && caches.size() != 0) {
            // Taken once, so all rows from one call carry the same time.
            long timeNow = System.currentTimeMillis();
            ArrayList<ContentValues> inserts = new ArrayList(caches.size());
            for (DotAnimator cache : caches) {
                // Entries without a description, or already marked persisted, are skipped;
                // persisted is never set here.
                if (cache.description != null && !cache.description.persisted) {
                    ContentValues value = new ContentValues();
                    value.put("routeid", cache.routeId);
                    value.put("lang", langStr);
                    value.put("time", timeNow);
                    String cacheType = cache.description.cacheType;

                    // TextUtils.isEmpty is true for null as well, so these columns always get a
                    // string and never null.
                    if (TextUtils.isEmpty(cacheType)) {
                        cacheType = "";
                    }
                    value.put("cachetype", cacheType);
                    String cacheDesc = cache.description.cacheDesc;
                    if (TextUtils.isEmpty(cacheDesc)) {
                        cacheDesc = "";
                    }
                    value.put("cachedesc", cacheDesc);
                    inserts.add(value);
                }
            }
            // The rows are converted to an array, because bulkInsert takes an array.
            if (!inserts.isEmpty()) {
                db.bulkInsert("langdesc", null, (ContentValues[]) inserts.toArray(new ContentValues[inserts.size()]));
            }
        }
    }
}
