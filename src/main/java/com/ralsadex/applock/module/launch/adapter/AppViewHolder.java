/*
 * Caches the views of one app row for NewApplistAdapter, which fills the icon, name, description
 * and lock icon during binding. Taps on the row are forwarded to the adapter's click callback.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.ViewIds;

class AppViewHolder extends ViewHolder {
    final NewApplistAdapter adapter;
    ImageView iconView;
    TextView nameView;
    TextView descView;
    ImageView lockIconView;
    private RelativeLayout rootView;

    AppViewHolder(final NewApplistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        iconView = (ImageView) itemView.findViewById(ViewIds.app_icon);
        nameView = (TextView) itemView.findViewById(ViewIds.app_name);
        descView = (TextView) itemView.findViewById(ViewIds.app_desc);
        lockIconView = (ImageView) itemView.findViewById(ViewIds.app_lock_icon);
        rootView = (RelativeLayout) itemView.findViewById(ViewIds.root_view);

        // The callback is checked only once, when the holder is built, so setClickListener must
        // run before rows are created or their taps go unhandled.
        if (adapter.clickListener != null)
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getPosition counts the header row as 0, so the first app arrives as position
                    // 1.
                    adapter.clickListener.onItemClick(view, getPosition());
                }
            });
    }
}
