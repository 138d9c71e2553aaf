package com.ralrobex.spaceplus.junk.engine.task;

/**
 * How a cache entry was found: the rule's name and the value that matched.
 */
public class ScanRecord {
    /**
     * In SdCardCacheScanTask, name is "route" or "app" and value is the path.
     */
    public final String name;
    public final String value;

    public ScanRecord(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
