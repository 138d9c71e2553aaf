/*
 * Holds the title, subtitle and icon views of one cache list row, so AppCacheAdapter can rebind
 * them without looking them up again.
 */
package com.ralrobex.spaceplus.junk;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 缓存列表项的缓存视图对象
 */
public final class AppCacheViewHolder {
	public TextView title;
	public TextView subtitle;
	public ImageView icon;
	final AppCacheAdapter adapter;
	public AppCacheViewHolder(AppCacheAdapter adapter){
		this.adapter = adapter;
	};
	
}
