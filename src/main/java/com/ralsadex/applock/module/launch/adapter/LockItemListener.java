/*
 * Receives the adapter position of a row that was tapped or long-pressed.
 */
package com.ralsadex.applock.module.launch.adapter;

public interface LockItemListener {
    void onPositionSelected(int position);
}
