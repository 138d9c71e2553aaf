/*
 * Single-method contract deciding whether a cached entry must be discarded, given optional extra
 * arguments.
 */
package com.ralsadex.security.virusengine.cache.filter;

import com.ralsadex.security.virusengine.cache.CacheEntry;

/**
 * 判断缓存是否失效。
 */
public interface CacheFilter {
    boolean isInvalid(CacheEntry entry, Object... ext);
}
