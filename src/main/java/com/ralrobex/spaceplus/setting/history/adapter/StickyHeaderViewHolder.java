/*
 * Holds the date and month-and-year text views of the pinned header drawn over the history list.
 * HistoryAdapter.onBindHeaderViewHolder fills them; they are package-private so the adapter in the
 * same package can set them.
 */
package com.ralrobex.spaceplus.setting.history.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

public class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
    
    TextView dateText;
    TextView timeRangeText;
    
    final HistoryAdapter adapter ;

    public StickyHeaderViewHolder(HistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.dateText  = (TextView)itemView.findViewById(R.id.to);
        this.timeRangeText = (TextView)itemView.findViewById(R.id.tp);
    }

}
