/*
 * Holds one row of the locked-apps list. Both a tap and a long press on the row layout report the
 * row's position to the adapter's clickListener. The listener is read at click time, so it can be
 * set or replaced after the rows are created.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.ViewIds;

class LockedAppViewHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    final LockedAppsAdapter adapter;

    ImageView appIcon;

    TextView titleText;

    ImageView lockIcon;

    RelativeLayout itemLayout;

    /**
     * Set by LockedAppsAdapter in onBindViewHolder. It is the position at the last bind, not
     * looked up again at click time.
     */
    int position;

    LockedAppViewHolder(LockedAppsAdapter owner, View view) {
        super(view);

        this.adapter = owner;

        this.appIcon = (ImageView) view.findViewById(ViewIds.app_icon);
        this.titleText = (TextView) view.findViewById(ViewIds.app_title);
        this.lockIcon  = (ImageView) view.findViewById(ViewIds.to_lock);
        this.itemLayout = (RelativeLayout) view.findViewById(ViewIds.item_lockapp);
        this.itemLayout.setOnClickListener(this);
        this.itemLayout.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click is ignored.
        if (adapter.clickListener != null) {
            adapter.clickListener.onPositionSelected(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onPositionSelected(position);
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
