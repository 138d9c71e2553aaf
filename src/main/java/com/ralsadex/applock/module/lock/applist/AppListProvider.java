package com.ralsadex.applock.module.lock.applist;

import android.content.Context;
import android.support.v7.widget.dx;

import java.util.List;

/**
 * Provides the lockable app list, the search methods from dx, and reloads.
 */
public interface AppListProvider extends dx {
    List<?> getApps();

    void setCallback(ResultCallback<?> callback);

    void refresh(Context context, boolean empty);

    void refresh(Context context);
}
