package com.ralsadex.security.virusengine.cache.memory;

import com.ralsadex.security.virusengine.cache.CacheStore;

/**
 * A cache store kept in memory.
 */
public interface MemoryCache extends CacheStore {
}
