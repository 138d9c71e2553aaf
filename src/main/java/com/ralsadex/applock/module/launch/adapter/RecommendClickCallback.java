package com.ralsadex.applock.module.launch.adapter;

import android.view.View;

/**
 * Receives the tapped row or checkbox view and its row position.
 */
public interface RecommendClickCallback {
    void onItemClick(View view, int position);
}
