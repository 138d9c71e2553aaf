/*
 * Shows the activity's childItems as a RecyclerView list of big files, or as a single placeholder
 * row when that list is empty. View type 1 builds a BigFilesItemHolder and type 0 builds a
 * BigFilesEmptyHolder. Binding fills name, size, icon and description, copies the item's checked
 * flag to the box and gives the click area a BigFilesCheckClickListener.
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

class BigFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final JunkAdvancedBigFilesActivity activity;
	BigFilesAdapter(JunkAdvancedBigFilesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if(viewType == 1) {
			View view = View.inflate(activity.context, R.layout.di, null);
			holder = new BigFilesItemHolder(this, view);
		} else {
			LayoutInflater inflater = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dj, parent, false);
			holder = new BigFilesEmptyHolder(this, view);
		}
		return holder;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only item holders are bound; the empty placeholder sets its own text in its constructor.
		if(!(holder instanceof BigFilesEmptyHolder)) {
			BigFilesItemHolder itemHolder = (BigFilesItemHolder) holder;
			JunkChildItem item = activity.childItems.get(position);
			
			itemHolder.name.setText(item.title);
	        itemHolder.size.setText(SizeFormatter.formatSize(item.size));
	        itemHolder.bindItemInfo(item);
	
	        itemHolder.checkBox.setChecked(item.isChildChecked);
	        // The box itself takes no taps, so every change of checked state goes through the
	        // click area's listener, which may ask for confirmation first.
	        itemHolder.checkBox.setClickable(false);
	        itemHolder.updateNameColor(item);
	
	        // A new listener is made on each bind so that it refers to the item this recycled
	        // holder shows now.
	        itemHolder.clickArea.setOnClickListener(new BigFilesCheckClickListener(this, itemHolder, item));
		}
	}
	
	public void toggleItem(JunkChildItem item) {
		item.toggleChildChecked();
	}

	@Override
	public int getItemCount() {
		// With no items, one row is kept so the empty message shows; for example, 0 items give a
		// count of 1 and 5 items give 5.
		return activity.childItems.size() == 0 ? 1 : activity.childItems.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return activity.childItems.size() == 0 ? 0 :1;
	}

}
