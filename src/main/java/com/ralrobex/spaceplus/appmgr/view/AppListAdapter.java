/*
 * Binds installed-package entries into RecyclerView rows for the uninstall confirm dialog.
 * onCreateViewHolder inflates one row and wraps it in an AppViewHolder tied to the owning dialog.
 * onBindViewHolder fills the row's name, formatted value and icon from the entry at that position.
 * The list is held by reference, so refilling it and rebinding shows new data.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import java.util.List;

/**
 * The adapter for the app list in Uninstall confirm dialog.
 */
class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {

	/**
	 * Shared with the caller rather than copied; a null list is treated as empty by both binding
	 * and counting.
	 */
	private List<InstalledPackageInfo> packages;

	private LayoutInflater inflater;

	private Context context;

	final UninstallConfirmDialog owner;

	public AppListAdapter(UninstallConfirmDialog owner, Context context, List<InstalledPackageInfo> packages) {
		this.owner = owner;
		this.context = context;
		this.packages = packages;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.dx, parent, false);
		AppViewHolder vh = new AppViewHolder(owner, view);
		return vh;
	}

	@Override
	public void onBindViewHolder(AppViewHolder holder, int position) {
		// An out-of-range position, a null list or a null entry leaves the recycled row showing
		// its previous content.
		if (packages != null && position >= 0 && position <= packages.size() - 1) {
			InstalledPackageInfo ipi = packages.get(position);
			if (ipi != null) {
				holder.nameView.setText(ipi.appName);
				// Goes through the dialog's formatter, so zero or less shows the dialog's
				// empty-size text.
				holder.sizeView.setText(owner.formatSize(ipi.lastUsedTime));
				ImageLoader.getInstance().displayDefault(holder.icon, ipi.packageName, true);
			}
		}
	}

	@Override
	public int getItemCount() {
		return packages != null ? packages.size() : 0;
	}
}
