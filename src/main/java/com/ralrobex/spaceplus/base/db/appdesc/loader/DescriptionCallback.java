package com.ralrobex.spaceplus.base.db.appdesc.loader;

/**
 * Receives an app's description on the main thread; null or empty when it has none.
 */
public interface DescriptionCallback {
    /**
     * packageName is passed back so one callback can serve several loads.
     */
    void onDescriptionLoaded(String packageName, String description);
}
