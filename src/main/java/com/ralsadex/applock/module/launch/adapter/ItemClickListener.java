/*
 * Receives the tapped view and its position from the list row holders.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
