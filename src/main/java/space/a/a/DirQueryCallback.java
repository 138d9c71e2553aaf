/*
 * Callback that receives progress status, found directory names and batched directory query
 * results, and reports whether querying should stop.
 */
package space.a.a;

import java.util.Collection;

public interface DirQueryCallback {
    void onStatus(int status);
    void onDirs(int status, Collection<String> dirs);
    void onResult(int status, Collection<DirQueryData> results, boolean mayHaveNoCache);
    boolean isStopped();
}
