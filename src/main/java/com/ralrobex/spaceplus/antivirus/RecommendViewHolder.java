/*
 * Caches the text and icon views of one recommendation row and forwards clicks on its action view
 * to the adapter's OnItemClickListener.
 */
package com.ralrobex.spaceplus.antivirus;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class RecommendViewHolder extends ViewHolder {
    TextView tipView;
    TextView nameView;
    TextView descView;
    TextView actionView;
    ImageView iconView;
    final RecommendAdapter adapter;

    public RecommendViewHolder(final RecommendAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        tipView = (TextView) view.findViewById(R.id.qr);
        nameView = (TextView) view.findViewById(R.id.qq);
        descView = (TextView) view.findViewById(R.id.fa);
        actionView = (TextView) view.findViewById(R.id.qs);
        iconView = (ImageView) view.findViewById(R.id.qd);
        // The listener is read from the adapter at click time, so setting it after rows exist
        // still works; a null listener makes clicks do nothing. The position passed is
        // getLayoutPosition.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.listener != null) {
                    adapter.listener.onItemClick(v, getLayoutPosition());
                }
            }
        });
    }
}
