/*
 * RecyclerView adapter that shows the files in browseActivity.siblingFiles, one row each, and
 * reads that list live from the activity, so the activity must notify this adapter after changing
 * it. onCreateViewHolder and onBindViewHolder only cast and delegate to createHolder and
 * bindHolder. bindHolder fills the icon, name, type and size. It marks the row whose path equals
 * browseActivity.browsedFile, and it points each row's R.id.tf view at this adapter as click
 * listener. A click looks up the row's file again and hands it to BigFileHelper.openFile.
 */
package com.ralrobex.spaceplus.junk;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.BigFileHelper;
import com.ralrobex.spaceplus.junk.BigFileViewHolder;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.io.File;

class BigFilePathAdapter extends Adapter
		implements View.OnClickListener{

	/**
	 * Colors are resolved once in the constructor, so binding does no parsing or resource lookups.
	 */
	private final int dirTextColor;
	private final int fileTextColor;
	private final int noSelectionColor;
	private final int normalBackground = Color.parseColor("#f9f9f9");

	final BigFilePathBrowseActivity browseActivity;

	BigFilePathAdapter(BigFilePathBrowseActivity browseActivity){
		this.browseActivity = browseActivity;
		noSelectionColor = Color.WHITE;
		dirTextColor = Color.parseColor("#555555");
		fileTextColor = ResourceUtils.getColor2(R.color.h5);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position){
		this.bindHolder((BigFileViewHolder) holder, position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		return this.createHolder(parent,viewType);
	}

	public BigFileViewHolder createHolder(ViewGroup parent, int viewType) {
		// The view is inflated against the parent without attaching it, so it gets the parent's
		// layout params and RecyclerView adds it itself.
		View view = LayoutInflater.from(browseActivity.context).inflate(R.layout.eh, parent, false);
		return new BigFileViewHolder(view);
	}

	public void bindHolder(final BigFileViewHolder dirHolder, int pos){
		File file = (File)browseActivity.siblingFiles.get(pos);
		// The match uses absolute paths. The matching row gets dirTextColor and the #f9f9f9
		// background, and every other row gets fileTextColor and plain white.
		boolean isSelectPath = file.getAbsolutePath().equals(browseActivity.browsedFile.getAbsolutePath());
		dirHolder.setImage(R.id.tg, BigFileHelper.getIconResId(file));
		dirHolder.setText(R.id.th, BigFileHelper.getFileName(file));
		TextView nameView = (TextView) dirHolder.findView(R.id.th);
		nameView.setTextColor(isSelectPath?dirTextColor:fileTextColor);
		dirHolder.setText(R.id.ti, String.format(ResourceUtils.getString3(R.string.pd), BigFileHelper.getFileType(file)));
		TextView dateView = (TextView) dirHolder.findView(R.id.tj);
		// Only regular files show a size. Directories hide the view as INVISIBLE rather than GONE,
		// so the row keeps the same layout.
		if (!file.isDirectory()) {
			dateView.setVisibility(View.VISIBLE);
			dateView.setText(BigFileHelper.formatFileSize(file));
		} else {
			dateView.setVisibility(View.INVISIBLE);
		}
		dirHolder.itemView.setBackgroundColor(isSelectPath?normalBackground:noSelectionColor);
		// Every row shares this one listener, so the holder is stored as the tag, and onClick uses
		// it to find which row was tapped.
		dirHolder.findView(R.id.tf).setTag(dirHolder);
		dirHolder.findView(R.id.tf).setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		return browseActivity.siblingFiles.size();
	}

	@Override
	public void onClick(View view) {
		BigFileViewHolder holder = (BigFileViewHolder)view.getTag();
		// The position is read from the holder at click time instead of keeping the bind-time
		// index, so it still matches the row after items have moved.
		BigFileHelper.openFile(browseActivity
				,(File) browseActivity.siblingFiles.get(holder.getAdapterPosition()) );
	}


}
