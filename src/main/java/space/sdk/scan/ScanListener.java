package space.sdk.scan;

import java.util.Collection;

/**
 * Receives what a storage scan finds, in batches, and tells it when to stop.
 */
public interface ScanListener {
    void onProgress(int progress);

    /**
     * finished is true only on the single rule-cache batch. A scan cancelled earlier ends without
     * it.
     */
    void onItemsFound(int type, Collection<ScanItem> items, boolean finished);

    boolean isCancelled();
}
