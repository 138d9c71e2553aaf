/*
 * Receives a result list, such as loaded or search-filtered app items.
 */
package com.ralsadex.applock.module.lock.applist;

import java.util.List;

public interface ResultCallback<T> {
    void onResult(List<T> result);
}
