/*
 * Contract for a string-keyed cache that stores entries, looks them up by package name with extra
 * arguments, and clears everything.
 */
package com.ralsadex.security.virusengine.cache;

public interface CacheManager {

    void setEntry(String cacheKey, CacheEntry entry);

    /**
     * 通过包名获取详细信息
     * @param ext 扩展信息
     */
    CacheEntry findEntry(String packageName, Object... ext);

    void clear();
}
