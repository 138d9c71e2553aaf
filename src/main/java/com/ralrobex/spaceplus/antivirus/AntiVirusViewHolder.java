/*
 * Holds the views of one antivirus list row and wires its three clickable controls. Each click is
 * forwarded to the owning adapter's ItemActionListener with the row's current layout position, so
 * the listener may be set or replaced after the holder is created. The expand icon also toggles
 * the detail section locally before it reports.
 */
package com.ralrobex.spaceplus.antivirus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class AntiVirusViewHolder extends RecyclerView.ViewHolder {
    TextView appNameView;
    TextView suggestView;
    TextView descriptionView;
    TextView virusNameView;
    TextView ignoreCountView;
    TextView actionView;
    LinearLayout expandLayout;
    ImageView appIcon;
    ImageView expandIcon;
    /**
     * Kept so each click reads adapter.itemClickListener at click time rather than capturing a
     * listener when the holder is built.
     */
    final AntiVirusAdapter adapter;

    public AntiVirusViewHolder(final AntiVirusAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.appNameView = (TextView) itemView.findViewById(R.id.qf);
        this.suggestView = (TextView) itemView.findViewById(R.id.qh);
        this.descriptionView = (TextView) itemView.findViewById(R.id.qp);
        this.virusNameView = (TextView) itemView.findViewById(R.id.qo);
        this.ignoreCountView = (TextView) itemView.findViewById(R.id.qj);
        this.actionView = (TextView) itemView.findViewById(R.id.qk);
        this.expandLayout = (LinearLayout) itemView.findViewById(R.id.qm);
        this.appIcon = (ImageView) itemView.findViewById(R.id.qd);
        this.expandIcon = (ImageView) itemView.findViewById(R.id.ql);
        // Flips the detail section between VISIBLE (0) and GONE (8), then picks the icon from the
        // new state. It uses the same two drawables as AntiVirusAdapter.bindItem, so the icon
        // stays in step with the section.
        this.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandLayout.setVisibility(expandLayout.getVisibility() == 0 ? 8 : 0);
                expandIcon.setImageDrawable(expandLayout.getVisibility() != 0 ? expandIcon.getResources().getDrawable(R.drawable.i8) : expandIcon.getResources().getDrawable(R.drawable.i_));
                if (adapter.itemClickListener != null) {
                    // getLayoutPosition is read at click time, so the position reflects the layout
                    // after any earlier inserts or removals.
                    adapter.itemClickListener.onItemIgnored(v, getLayoutPosition());
                }

            }
        });
        // The view held as ignoreCountView is the control that triggers onItemRemoved.
        this.ignoreCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.itemClickListener != null) {
                    adapter.itemClickListener.onItemRemoved(v, getLayoutPosition());
                }

            }
        });
        // The view held as actionView is the control that triggers onItemRestored.
        this.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.itemClickListener != null) {
                    adapter.itemClickListener.onItemRestored(v, getLayoutPosition());
                }

            }
        });
    }
}
