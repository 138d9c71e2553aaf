/*
 * Shows recommended apps in a RecyclerView: icon, name, an optional description, and a checkbox
 * drawable that reflects isLocked. The adapter is itself the click listener for each row and its
 * checkbox. bindItem stores the row position as an Integer tag, and onClick unpacks it and
 * forwards it with the tapped view to the RecommendClickCallback. getAppList returns the backing
 * list itself.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.applock.DrawableRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

import java.lang.ref.SoftReference;
import java.util.List;

public class RecommendAppAdapter extends Adapter implements View.OnClickListener {
    private Context context;
    private List<AppItem> appList;
    private PackageManager packageManager;
    /**
     * Must be set before the first click, since onClick calls it without a null check.
     */
    private RecommendClickCallback itemClickListener;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem((RecommendAppViewHolder) holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setItemClickListener(RecommendClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RecommendAppAdapter(Context ctx, List<AppItem> list) {
        this.context = ctx;
        this.appList = list;
        // Looked up once here and reused for every icon load in bindItem.
        packageManager = this.context.getPackageManager();
    }

    public RecommendAppViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false keeps the row's layout params but leaves adding the
        // view to the RecyclerView.
        return new RecommendAppViewHolder(this, LayoutInflater.from(this.context).inflate(LayoutRes.recycle_recommend_app_item, parent, false));
    }

    public void bindItem(RecommendAppViewHolder holder, int position) {

        AppItem appItem = this.appList.get(position);

        Drawable appIcon = null;

        // The cached icon is used only if both the SoftReference and its referent exist. Otherwise
        // the icon is loaded and cached again.
        if (appItem.getIcon() != null && appItem.getIcon().get() != null) {

            appIcon = (Drawable) appItem.getIcon().get();

            holder.iconView.setImageDrawable(appIcon);

        } else {

            appIcon = appItem.getAppInfo().loadIcon(this.packageManager);

            holder.iconView.setImageDrawable(appIcon);

            appItem.setIcon(new SoftReference<Drawable>(appIcon));

        }

        holder.nameText.setText(appItem.getAppName());

        if (TextUtils.isEmpty(appItem.getDescription())) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setText(appItem.getDescription());
            // Set back to VISIBLE because a recycled holder may have been hidden by an item with
            // no description.
            holder.descText.setVisibility(View.VISIBLE);
        }

        holder.checkBox.setBackgroundResource((appItem.isLocked() ? DrawableRes.select_checkbox : DrawableRes.unselect_checkbox));

        // The Integer tag is what onClick casts back to a position, so every view given this
        // listener must carry one.
        holder.rootView.setTag(Integer.valueOf(position));
        holder.rootView.setOnClickListener(this);
        holder.checkBox.setTag(Integer.valueOf(position));
        holder.checkBox.setOnClickListener(this);


    }

    public int getItemCount() {
        // A null list gives 0 rows instead of failing.
        return appList != null ? appList.size() : 0;
    }

    public void onClick(View v) {
        // Passes the actual view, so the callback can tell the row from the checkbox. For example,
        // tapping the checkbox of row 2 delivers (checkBox, 2).
        this.itemClickListener.onItemClick(v, ((Integer) v.getTag()).intValue());
    }

    public List<AppItem> getAppList() {
        return this.appList;
    }
}
