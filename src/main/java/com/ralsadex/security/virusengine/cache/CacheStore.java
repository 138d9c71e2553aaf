/*
 * Minimal keyed storage contract that reads an entry and writes one, returning an
 * implementation-defined result.
 */
package com.ralsadex.security.virusengine.cache;

public interface CacheStore {
    CacheEntry getEntry(String cacheKey);
    Object putEntry(String cacheKey, CacheEntry entry);
}
