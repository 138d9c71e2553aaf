package com.ralrobex.spaceplus.util;

import com.ralrobex.spaceplus.util.cache.CacheHolder;

/**
 * Tells whether a file lies in an app cache folder that the running scan has already reported.
 */
public class CacheFileLookup {

    /**
     * The cache entry that holds the file, or null when no found cache folder holds it.
     */
    public static Object find(String path) {
        // Only as complete as the scan so far; a file in a folder not yet found gives null.
        return CacheHolder.getInstance().find(path);
    }
}
