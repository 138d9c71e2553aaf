/*
 * Receives a clicked view and the list position it stands for.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.view.View;

public interface AppItemClickCallback {
    void onItemClick(View view, int position);
}
