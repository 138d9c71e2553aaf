/*
 * Combines the version, freshness and cloud-result checks into one verdict and logs the package
 * and which check rejected the entry. The three filters have no fields, so one instance can be
 * reused.
 */
package com.ralsadex.security.virusengine.cache.filter;

import com.ralsadex.security.virusengine.cache.CacheEntry;
import com.ralsadex.security.virusengine.util.Log2;

public class CompositeFilter implements CacheFilter {
    private AppVersionFilter appVersionFilter = new AppVersionFilter();
    private FreshTimeFilter freshTimeFilter = new FreshTimeFilter();
    private TclCloudResultFilter cloudResultFilter = new TclCloudResultFilter();

    /**
     * Checks run in the order version, freshness, cloud result and stop at the first rejection.
     * loadedData must be non-null because the first log call reads its fields. Only the
     * cloud-result check receives no extra arguments.
     */
    @Override
    public boolean isInvalid(CacheEntry loadedData, Object... ext) {
        boolean invalid;
        Log2.log("===Cache packageName:%s,appName:%s", loadedData.packageName, loadedData.appName);

        if (appVersionFilter.isInvalid(loadedData, ext)) {
            invalid = true;

            Log2.log("===Cache AppVersionFilter 失效");
        } else if (freshTimeFilter.isInvalid(loadedData, ext)) {
            invalid = true;

            Log2.log("===Cache FreshTimeFilter 失效");
        } else if (cloudResultFilter.isInvalid(loadedData)) {
            invalid = true;

            Log2.log("===Cache TclCloudResultFilter 失效");
        } else {
            invalid = false;

            Log2.log("===Cache 有效");
        }

        return invalid;
    }
}
