/*
 * LruCache subclass whose sizing and removal callbacks forward to overridable hooks, so a subclass
 * can change entry weight or react to removals. It keeps a reference to the owning store.
 */
package com.ralsadex.security.virusengine.cache.memory.lru;

import android.support.v4.util.LruCache;
import com.ralsadex.security.virusengine.cache.CacheEntry;

class SizedLruCache extends LruCache<String, CacheEntry> {

    final LruCacheStore owner;

    SizedLruCache(LruCacheStore owner, int maxSize) {
        super(maxSize);

        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, CacheEntry value) {
        return weightOf(key, value);
    }

    /**
     * Every entry counts as 1, so maxSize is a number of entries, not bytes.
     */
    protected int weightOf(String key, CacheEntry value) {
        return 1;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
        onEntryRemoved(evicted, key, oldValue, newValue);
    }

    /**
     * Delegates to LruCache's default, which does nothing; evicted is true when the entry was
     * dropped for space rather than replaced or removed.
     */
    protected void onEntryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
