/*
 * Caches the icon, name, description and lock-icon views of one app row for ApplistAdapter, which
 * fills them during binding. Taps on the row are passed to the adapter's itemClickListener.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.ViewIds;

class LegacyAppViewHolder extends ViewHolder{
    final ApplistAdapter adapter;
    ImageView iconView;
    TextView nameView;
    TextView descView;
    ImageView lockIconView;
    private RelativeLayout rootView;

    public LegacyAppViewHolder(final ApplistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        iconView = (ImageView) itemView.findViewById(ViewIds.app_icon);
        nameView = (TextView) itemView.findViewById(ViewIds.app_name);
        descView = (TextView) itemView.findViewById(ViewIds.app_desc);
        lockIconView = (ImageView) itemView.findViewById(ViewIds.app_lock_icon);
        rootView = (RelativeLayout) itemView.findViewById(ViewIds.root_view);

        // Checked only when the holder is built; if the listener is assigned later, rows built
        // before then ignore taps.
        if (adapter.itemClickListener != null)
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the row's place in the mixed list, so it counts header and
                    // access rows as well.
                    adapter.itemClickListener.onItemClick(view, getPosition());
                }
            });
    }
}
