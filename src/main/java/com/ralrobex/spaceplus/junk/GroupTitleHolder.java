/*
 * Caches the views of one group header row, including the CustomLoading indicator and clean button
 * that GroupTitleAdapter shows or hides by selection state. A tap on the row goes to a
 * GroupTitleClickListener made once per holder. That listener reads the adapter's listener at
 * click time, so setListener may be called after holders exist.
 */
package com.ralrobex.spaceplus.junk;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.view.CustomLoading;

class GroupTitleHolder extends RecyclerView.ViewHolder {
	final GroupTitleAdapter adapter;
	RelativeLayout container;
	ImageView icon;
	CustomLoading loading;
	View cleanButton;
	TextView sizeText;
    TextView title;
    TextView summary;
    
    public GroupTitleHolder(GroupTitleAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		container = (RelativeLayout) view.findViewById(R.id.rp);
		loading = (CustomLoading) view.findViewById(R.id.eu);
        icon = (ImageView) view.findViewById(R.id.rq);
        title = (TextView) view.findViewById(R.id.rs);
        summary = (TextView) view.findViewById(R.id.rt);
        sizeText = (TextView) view.findViewById(R.id.rr);
        cleanButton = view.findViewById(R.id.g2);
        
        view.setOnClickListener(new GroupTitleClickListener(this, adapter));
    }
}
