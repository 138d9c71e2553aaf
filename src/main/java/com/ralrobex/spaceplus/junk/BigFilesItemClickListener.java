/*
 * Opens the activity's item dialog for the tapped row. It uses the holder's layout position at
 * click time rather than a position captured when the listener was made.
 */
package com.ralrobex.spaceplus.junk;

import android.view.View;

class BigFilesItemClickListener implements View.OnClickListener {
	final BigFilesItemHolder holder;
	final BigFilesAdapter adapter;
	
	BigFilesItemClickListener(BigFilesItemHolder holder, BigFilesAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
    public void onClick(View src) {
        holder.adapter.activity.showItemDialog(holder.getLayoutPosition());
    }
}
