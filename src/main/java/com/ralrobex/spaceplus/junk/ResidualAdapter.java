/*
 * Lists the activity's residualItems in a RecyclerView, or one placeholder row when that list is
 * empty. View type 1 builds a ResidualItemHolder and type 0 builds a ResidualEmptyHolder. Binding
 * fills name and size, copies the item's checked flag to the box, and gives the click area a
 * ResidualCheckClickListener that handles every change of checked state.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.util.SizeFormatter;

class ResidualAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final JunkAdvancedResidualActivity activity;
	ResidualAdapter(JunkAdvancedResidualActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if(viewType == 1) {
			View view = View.inflate(activity.context, R.layout.dl, null);
			holder = new ResidualItemHolder(this, view);
		} else {
			LayoutInflater inflater = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dj, parent, false);
			holder = new ResidualEmptyHolder(this, view);
		}
		return holder;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(!(holder instanceof ResidualEmptyHolder)) {
			ResidualItemHolder itemHolder = (ResidualItemHolder) holder;
			// The position is within residualItems here, because item holders are created only
			// while the list is non-empty.
			JunkChildItem item = activity.residualItems.get(position);
			
			itemHolder.name.setText(item.title);
	        itemHolder.size.setText(SizeFormatter.formatSize(item.size));
	
	        itemHolder.checkBox.setChecked(item.isChildChecked);
	        // The box takes no taps, so clicks reach only the click area's listener, which may ask
	        // for confirmation before checking.
	        itemHolder.checkBox.setClickable(false);
	        itemHolder.updateNameColor(item);
	
	        itemHolder.clickArea.setOnClickListener(new ResidualCheckClickListener(this, itemHolder, item));
		}
	}
	
	public void toggleItem(JunkChildItem item) {
		item.toggleChildChecked();
	}

	@Override
	public int getItemCount() {
		// For example, 0 items give a count of 1 with view type 0, and 3 items give 3 rows of type
		// 1.
		return activity.residualItems.size() == 0 ? 1 : activity.residualItems.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return activity.residualItems.size() == 0 ? 0 :1;
	}

}
