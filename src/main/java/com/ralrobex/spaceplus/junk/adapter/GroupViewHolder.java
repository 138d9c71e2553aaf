/*
 * RecyclerView holder for a JunkGroupAdapter row: it finds the icon, title, size, loading and
 * arrow views and makes the whole row clickable.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.view.CustomLoading;

class GroupViewHolder extends RecyclerView.ViewHolder {
    final JunkGroupAdapter adapter;

    public GroupViewHolder(final JunkGroupAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        icon = (ImageView) view.findViewById(R.id.rq);
        titleText = (TextView) view.findViewById(R.id.rs);
        sizeText = (TextView) view.findViewById(R.id.rr);
        loading = (CustomLoading) view.findViewById(R.id.eu);
        arrow = view.findViewById(R.id.g2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's listener is read at click time, so a listener set after binding
                // still gets clicks. getLayoutPosition gives the row's current position, not its
                // position when the holder was created.
                if (GroupViewHolder.this.adapter.listener != null) {
                    GroupViewHolder.this.adapter.listener.onGroupClick(v, GroupViewHolder.this.getLayoutPosition());
                }
            }
        });
    }

    ImageView icon;
    TextView titleText;
    TextView sizeText;
    View arrow;
    CustomLoading loading;
}
