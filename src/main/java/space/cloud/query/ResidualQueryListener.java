package space.cloud.query;

import java.util.Collection;

/**
 * Receives the answers of a residual query: the folders it wants to look at, and the results,
 * the last batch with queryComplete set.
 */
public interface ResidualQueryListener {
    void onQueryStart(int queryId);

    void onGetQueryDirs(int queryId, Collection<String> dirs);

    /**
     * ResidualCloudQuery calls this once per query, with queryComplete true, unless the listener
     * is cancelled.
     */
    void onGetQueryResult(int queryId, Collection<ResidualQueryResult> results, boolean queryComplete);

    boolean isCancelled();
}
