/*
 * Placeholder row that ResidualAdapter shows when residualItems is empty. The label text is set
 * once here because the adapter skips binding for this holder type.
 */
package com.ralrobex.spaceplus.junk;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

class ResidualEmptyHolder extends RecyclerView.ViewHolder {
	final ResidualAdapter adapter;
	TextView label;

	public ResidualEmptyHolder(ResidualAdapter adapter, View view){
		super(view);
		this.adapter = adapter;
		label = (TextView)view.findViewById(R.id.q5);
		label.setText(ResourceUtils.getString3(R.string.ob));
	}
}
