/*
 * Holds the title view of a group header row, which ApplistAdapter sets to the locked, recommended
 * or installed label according to the entry's Integer code.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.applock.ViewIds;

class GroupViewHolder extends ViewHolder {
    final ApplistAdapter adapter;
    TextView titleView;

    public GroupViewHolder(ApplistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.titleView = (TextView) itemView.findViewById(ViewIds.app_list_group_title);
    }
}
