/*
 * Treats an entry as expired once its check time plus its cache lifetime, both parsed from decimal
 * strings, is before the current clock.
 */
package com.ralsadex.security.virusengine.cache.filter;

import com.ralsadex.security.virusengine.cache.CacheEntry;

public class FreshTimeFilter implements CacheFilter {

    @Override
    public boolean isInvalid(CacheEntry entry, Object... ext) {
        return (entry == null) || (Long.valueOf(entry.ttl) + Long.valueOf(entry.cloudCacheTime) < System.currentTimeMillis()) ;
    }
}
