/*
 * Callback that receives status updates and batched package query results, and reports whether to
 * stop.
 */
package space.a.a;

import java.util.Collection;

public interface QueryResultCallback {
    void onStatus(int status);
    void onResult(int status, Collection<PkgQueryData> results, boolean mayHavePaths);
    boolean isStopped();
}
