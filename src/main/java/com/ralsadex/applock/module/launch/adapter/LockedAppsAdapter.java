/*
 * Shows a list of AppItem rows in a RecyclerView, each with the app icon, its name, and a lock or
 * unlock drawable. Icons are cached on the item in a SoftReference and reloaded from the
 * PackageManager when the cache is missing or cleared. Clicks are handled by LockedAppViewHolder,
 * which reads clickListener from this adapter.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralsadex.applock.DrawableRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

import java.lang.ref.SoftReference;
import java.util.List;

public class LockedAppsAdapter extends Adapter {
    private Context context;
    private List<AppItem> appList;

    /**
     * Package-private, so LockedAppViewHolder can read it on each click; it may be null.
     */
    LockItemListener clickListener;

    public void setClickListener(LockItemListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * list must not be null, since getItemCount and onBindViewHolder use it without a check.
     */
    public LockedAppsAdapter(Context ctx, List<AppItem> list) {
        this.context = ctx;
        this.appList = list;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_applock, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return new LockedAppViewHolder(this, v);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        LockedAppViewHolder viewHolder = (LockedAppViewHolder) holder;
        // Stored so the holder can report this row when it is clicked.
        viewHolder.position = position;
        AppItem item = this.appList.get(position);
        viewHolder.appIcon.setImageDrawable(loadAppIcon(item));
        viewHolder.titleText.setText(item.getAppName());
        if (item.isLocked()) {
            viewHolder.lockIcon.setBackgroundResource(DrawableRes.app_lock);
        } else {
            viewHolder.lockIcon.setBackgroundResource(DrawableRes.app_unlock);
        }

        // The tag is keyed by the lock icon's own view id and holds the row position as an
        // Integer.
        viewHolder.lockIcon.setTag(viewHolder.lockIcon.getId(), Integer.valueOf(position));
    }

    public int getItemCount() {
        return this.appList.size();
    }

    private Drawable loadAppIcon(AppItem item) {

        Drawable icon = null;

        // Both the reference and its referent are checked, because the garbage collector may clear
        // a SoftReference under memory pressure.
        if (item.getIcon() != null && item.getIcon().get() != null) {

            icon = (Drawable) item.getIcon().get();
            
        } else {

            icon = item.getAppInfo().loadIcon(this.context.getPackageManager());

            // The freshly loaded icon is cached again, so later binds of the same item skip the
            // PackageManager call.
            item.setIcon(new SoftReference<Drawable>(icon));
        }

        return icon;
    }
}
