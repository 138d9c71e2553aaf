/*
 * Holds the row shown for a String entry in ApplistAdapter and forwards taps on its get-access
 * button to the adapter's item listener.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.Button;

import com.ralsadex.applock.ViewIds;

class AccessViewHolder extends ViewHolder {
    final ApplistAdapter adapter;
    private Button accessButton;

    public AccessViewHolder(final ApplistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        accessButton = (Button) itemView.findViewById(ViewIds.get_access);

        accessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always reports position 0, whatever row the holder occupies, so the listener
                // tells this tap apart only by its position value.
                adapter.itemClickListener.onItemClick(view, 0);
            }
        });
    }
}
