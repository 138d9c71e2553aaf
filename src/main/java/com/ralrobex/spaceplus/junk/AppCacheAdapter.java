/*
 * Feeds a list of InstallRemainInfo entries to a list view, showing each entry's app name, an icon
 * looked up by package name through ImageLoader, and a formatted file size. getView recycles rows
 * through an AppCacheViewHolder kept as the view tag. getItem, getItemAt and getCount all read the
 * same list handed in at construction.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import java.util.List;

class AppCacheAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context = null;
	/**
	 * Kept as passed in, so getCount and getItemAt read the caller's list directly and it must not
	 * be null.
	 */
	private List<InstallRemainInfo> items;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	// define a adapter for resource list
	public AppCacheAdapter(Context context, List<InstallRemainInfo> items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppCacheViewHolder holder = null;
		// A row is inflated anew when there is no view to recycle, and also when the recycled view
		// has no tag. A view has no tag when its last bind saw a null item, because the tag is set
		// only after a bind with an item.
		if (convertView == null || convertView.getTag() == null) {
			holder = new AppCacheViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_scantarget, null);

			holder.title = (TextView) convertView.findViewById(R.id.j6);
			holder.icon = (ImageView) convertView.findViewById(R.id.j5);
			holder.subtitle = (TextView) convertView.findViewById(R.id.ny);
		} else {
			holder = (AppCacheViewHolder) convertView.getTag();
		}
		// getItemAt throws for a position outside the list, so position must be below getCount.
		InstallRemainInfo item = getItemAt(position);
		if (item != null) {
			holder.title.setText(item.appName);
			if (context == null){
				return null;
			}
			ImageLoader.getInstance().displayDefault(holder.icon,
					item.pkgName, true);

			holder.subtitle.setText(SizeFormatter.formatSize(item.fileSize));

			convertView.setTag(holder);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public InstallRemainInfo getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so IDs shift whenever the list changes.
		return position;
	}

}
