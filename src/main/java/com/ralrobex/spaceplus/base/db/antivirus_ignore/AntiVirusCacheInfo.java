package com.ralrobex.spaceplus.base.db.antivirus_ignore;

/**
 * A row of the anti_virus_cache table: the cached scan result stored under a key.
 */
public class AntiVirusCacheInfo {
    /**
     * Left at 0 by both constructors; only key and cache are set.
     */
    public int id;
    public String key;
    public String cache;

    public AntiVirusCacheInfo() {
    }

    public AntiVirusCacheInfo(String key, String cache) {
        this.key = key;
        this.cache = cache;
    }
}
