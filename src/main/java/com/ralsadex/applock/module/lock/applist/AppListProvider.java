package com.ralsadex.applock.module.lock.applist;

import android.content.Context;
import android.support.v7.widget.SearchView.OnQueryTextListener;

import java.util.List;

/**
 * Provides the lockable app list, the search methods from OnQueryTextListener, and reloads.
 */
public interface AppListProvider extends OnQueryTextListener {
    List<?> getApps();

    void setCallback(ResultCallback<?> callback);

    void refresh(Context context, boolean empty);

    void refresh(Context context);
}
