/*
 * Shows a mixed list in which each entry's Java type picks its row: a String becomes an access
 * row, an Integer a group header, and anything else an AppItem row. onCreateViewHolder turns the
 * type ordinal into the matching holder. onBindViewHolder fills headers from their code and app
 * rows from their AppItem, loading icons lazily. Row taps reach itemClickListener through the
 * holders, which read it when they are built.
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

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.DrawableRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

import java.lang.ref.SoftReference;
import java.util.List;

public class ApplistAdapter extends Adapter<ViewHolder> {
    /**
     * Holders read this in their constructors, so it must be set before the RecyclerView creates
     * rows; a later assignment does not reach rows that already exist.
     */
    ItemClickListener itemClickListener;
    private List<Object> items;
    private Context context;
    private PackageManager packageManager;

    public ApplistAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        packageManager = context.getPackageManager();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinals are ERROR 0, GROUP 1 and ITEM 2; for example, entries Integer 2, "x",
        // AppItem give types 1, 0, 2.
        return items.get(position) instanceof String
                ? TYPE.ERROR_TYPE.ordinal()
                : items.get(position) instanceof Integer ? TYPE.GROUP_TYPE.ordinal() : TYPE.ITEM_TYPE.ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        View v;
        if (viewType == TYPE.ERROR_TYPE.ordinal()) {
            v = LayoutInflater.from(context).inflate(LayoutRes.recycle_applist_exception_item, parent, false);
            viewHolder = new AccessViewHolder(this, v);
        } else if(viewType == TYPE.GROUP_TYPE.ordinal()){
            v = LayoutInflater.from(context).inflate(LayoutRes.recycle_applist_group_item, parent, false);
            viewHolder = new GroupViewHolder(this, v);
        } else {
            v = LayoutInflater.from(context).inflate(LayoutRes.recycle_applist_item, parent, false);
            viewHolder = new LegacyAppViewHolder(this, v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AccessViewHolder) {
            // nothing to bind
        } else if (viewHolder instanceof GroupViewHolder) {
            // Codes 1, 2 and 3 select the locked, recommended and installed titles; any other code
            // leaves whatever title a recycled holder already showed.
            switch ((Integer) items.get(position)) {
                case 1: {//locked
                    ((GroupViewHolder) viewHolder).titleView.setText(context.getString(AppLockStringIds.locked));
                    break;
                }

                case 2: {//recommend
                    ((GroupViewHolder) viewHolder).titleView.setText(context.getString(AppLockStringIds.recommend));
                    break;
                }

                case 3: {//installed
                    ((GroupViewHolder) viewHolder).titleView.setText(context.getString(AppLockStringIds.installed));
                    break;
                }
            }

        } else {
            AppItem appItem = (AppItem) items.get(position);

            LegacyAppViewHolder legacyAppViewHolder = (LegacyAppViewHolder) viewHolder;
            // The icon is held in a SoftReference on the AppItem. It is loaded from the
            // PackageManager on the first bind or after the garbage collector clears it, and
            // reused otherwise.
            if (appItem.getIcon() == null || appItem.getIcon().get() == null) {
                Drawable drawable = appItem.getAppInfo().loadIcon(packageManager);
                legacyAppViewHolder.iconView.setImageDrawable(drawable);
                appItem.setIcon(new SoftReference<Drawable>(drawable));
            } else {
                legacyAppViewHolder.iconView.setImageDrawable((Drawable) appItem.getIcon().get());
            }

            legacyAppViewHolder.nameView.setText(appItem.getAppName());

            // While the lock is off, every app shows the unlocked icon, whatever its own locked
            // flag says.
            if(AppSettings.getInstance2(context).isLockOpen()) {
                legacyAppViewHolder.lockIconView.setBackgroundResource(appItem.isLocked() ? DrawableRes.app_lock : DrawableRes.app_unlock);
            } else {
                legacyAppViewHolder.lockIconView.setBackgroundResource(DrawableRes.app_unlock);
            }

            // Holders are recycled, so the description must be hidden explicitly when absent;
            // otherwise the previous row's text would still show.
            if(appItem.isSuggested() && !TextUtils.isEmpty(appItem.getDescription())){
                legacyAppViewHolder.descView.setText(appItem.getDescription());
                legacyAppViewHolder.descView.setVisibility(View.VISIBLE);
            } else {
                legacyAppViewHolder.descView.setVisibility(View.GONE);
            }
        }
    }

    public enum TYPE {
        ERROR_TYPE,
        GROUP_TYPE,
        ITEM_TYPE
    }
}
