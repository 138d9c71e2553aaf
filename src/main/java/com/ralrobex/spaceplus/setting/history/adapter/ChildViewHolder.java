/*
 * Holds the icon, name and size views of one child row in the history list, found by id in the
 * inflated row.
 */
package com.ralrobex.spaceplus.setting.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.history.view.expandable.holder.ChildItemHolder;

public class ChildViewHolder extends ChildItemHolder {

    ImageView iconView;
    TextView  nameText;
    TextView  sizeText;
    /**
     * The adapter that created this holder; the shown code never reads it.
     */
    final HistoryAdapter adapter;
    
    public ChildViewHolder(HistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        
        this.iconView = (ImageView)itemView.findViewById(R.id.tl);
        this.nameText = (TextView)itemView.findViewById(R.id.tm);
        this.sizeText = (TextView)itemView.findViewById(R.id.tn);
    }

}
