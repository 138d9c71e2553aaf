/*
 * Rejects a null entry or one whose cloud result is -1 or 2; any other value, including 0, keeps
 * it.
 */
package com.ralsadex.security.virusengine.cache.filter;

import com.ralsadex.security.virusengine.cache.CacheEntry;

public class TclCloudResultFilter implements CacheFilter {
    @Override
    public boolean isInvalid(CacheEntry entry, Object... ext) {
        return (entry == null) ||
                (entry.tclCloudResult == -1) ||
                (entry.tclCloudResult == 2);
    }

}
