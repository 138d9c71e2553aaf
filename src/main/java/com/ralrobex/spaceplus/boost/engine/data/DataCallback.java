package com.ralrobex.spaceplus.boost.engine.data;

/**
 * Told once when the data of a type that was being scanned arrives.
 */
public interface DataCallback {
    /**
     * The entry is null when the scan result was cleared.
     */
    void onDataLoaded(Object entry);
}
