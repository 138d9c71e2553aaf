/*
 * In-memory CacheStore backed by an Android LruCache that drops the least recently used entries
 * once its limit is reached. putEntry and put both return the entry previously stored under the
 * key, or null.
 */
package com.ralsadex.security.virusengine.cache.memory.lru;

import android.support.v4.util.LruCache;
import com.ralsadex.security.virusengine.cache.CacheEntry;
import com.ralsadex.security.virusengine.cache.memory.MemoryCache;

public class LruCacheStore implements MemoryCache {

    private LruCache<String, CacheEntry> lruCache;

    public LruCacheStore() {
        initCache();
    }


    private void initCache() {
        // The limit is one eighth of the heap limit in kilobytes, but SizedLruCache weighs each
        // entry as 1, so it caps the entry count: a 256 MB heap gives 262144 / 8 = 32768 entries.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        int cacheSize = maxMemory / 8;
        lruCache = new SizedLruCache(this, cacheSize);
    }

    @Override
    public CacheEntry getEntry(String cacheKey) {
        return lruCache.get(cacheKey);
    }

    @Override
    public Object putEntry(String cacheKey, CacheEntry entry) {
        return put(cacheKey, entry);
    }

    public CacheEntry put(String cacheKey, CacheEntry entry) {
        return lruCache.put(cacheKey, entry);
    }
}
