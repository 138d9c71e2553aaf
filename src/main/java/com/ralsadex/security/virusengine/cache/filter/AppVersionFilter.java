/*
 * Marks a cached entry invalid when the caller's version, passed as the first extra argument, is
 * missing or differs from the stored version.
 */
package com.ralsadex.security.virusengine.cache.filter;

import com.ralsadex.security.virusengine.cache.CacheEntry;

public class AppVersionFilter implements CacheFilter {

    /**
     * @param loadedData 缓存数据
     * @param ext 扩展，第一个元素为外部传入的新版本
     */
    @Override
    public boolean isInvalid(CacheEntry loadedData, Object... ext) {
        // Starts as invalid, so a null first argument rejects the entry; stored "1.2" against new
        // "1.3" gives true, against "1.2" gives false.
        boolean invalid = true;
        if (ext[0] != null) {
            String newVersion = (String) ext[0];
            invalid = loadedData.appVersion == null ||  !loadedData.appVersion.equals(newVersion);
        }
        return invalid;
    }
}
