/*
 * Binds JunkGroupTitle items into group header rows, with BaseGroupAdapter calling
 * createViewHolder and bindViewHolder. selectedCount sets the row's state: 0 shows a running
 * loading view and hides the clean button, and 1 stops loading and shows the button only when size
 * is positive. The listener stored here is read by GroupTitleClickListener when a header is
 * tapped.
 */
package com.ralrobex.spaceplus.junk;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.adapter.JunkItemActionListener;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.adapter.BaseGroupAdapter;
import com.ralrobex.spaceplus.util.adapter.ListItem;

public class GroupTitleAdapter extends BaseGroupAdapter {
	JunkItemActionListener listener;
	
	public GroupTitleAdapter(){
	}
	
	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder, ListItem item) {
		// Every item must be a JunkGroupTitle and every holder a GroupTitleHolder; any other type
		// throws ClassCastException.
		bindGroupTitle((GroupTitleHolder) holder, (JunkGroupTitle) item);
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
		return createGroupHolder(inflater, parent);
	}
	
	protected GroupTitleHolder createGroupHolder(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.e3, null);
    	return new GroupTitleHolder(this, view);
	}

    protected void bindGroupTitle(GroupTitleHolder holder, JunkGroupTitle group) {
    	holder.title.setText(group.summary);
        holder.icon.setImageDrawable(group.drawable);
        holder.summary.setText(group.title);
        holder.sizeText.setText(SizeFormatter.formatSize(group.size));
        // For example, selectedCount 0 keeps the spinner running; selectedCount 1 with size 2048
        // shows the clean button. Any count other than 0 or 1 leaves loading and the button as
        // they were.
        if(group.selectedCount == 0) {
        	holder.loading.setVisibility(View.VISIBLE);
        	holder.loading.loading();  		
        	holder.cleanButton.setVisibility(View.GONE);
        } else if(group.selectedCount == 1) {
        	holder.loading.setVisibility(View.GONE);
        	holder.loading.stop();
        	holder.sizeText.setText(SizeFormatter.formatSize(group.size));
			if (group.size>0){
				holder.cleanButton.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the button's space, so the row layout does not
				// shift when size is 0.
				holder.cleanButton.setVisibility(View.INVISIBLE);
			}
			
        }
    }
    
    public void setListener(JunkItemActionListener listener) {
    	this.listener = listener;
    }

}
