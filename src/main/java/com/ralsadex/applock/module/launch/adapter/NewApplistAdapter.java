/*
 * Lists apps under one header row: position 0 is the header and position n shows apps[n - 1]. The
 * header is a lock-status row bound to the Counter when usage-stats access is granted at creation
 * time, and a give-access row otherwise. App rows load icons lazily and show lock state and
 * description. setUserInfo and refreshItem push changes by notifying the header or the matching
 * rows, and row taps reach clickListener through AppViewHolder.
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

import com.ralsadex.applock.AppLockHelper;
import com.ralsadex.applock.DrawableRes;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.module.counter.Counter;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

import java.lang.ref.SoftReference;
import java.util.List;

public class NewApplistAdapter extends Adapter<ViewHolder> {
    Context context;
    AppItemClickCallback clickListener;
    private List<AppItem> apps;
    private PackageManager packageManager;
    private Counter userInfo;

    public void setClickListener(AppItemClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public NewApplistAdapter(Context context, Counter userInfo, List<AppItem> apps) {
        this.context = context;
        this.userInfo = userInfo;
        this.apps = apps;
        packageManager = context.getPackageManager();
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so 4 apps give 5 rows; a null list gives no rows at all,
        // not even the header.
        return apps == null ? 0 : apps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE.TITLE_TYPE.ordinal() : TYPE.ITEM_TYPE.ordinal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        View v;
        if (viewType == TYPE.TITLE_TYPE.ordinal()) {
            // Access is checked when the holder is created, not when it is bound, so a reused
            // header keeps its kind until the RecyclerView builds a new one.
            if(AppLockHelper.hasUsageStatsAccess(context)){
                v = LayoutInflater.from(context).inflate(LayoutRes.recycle_applist_title, parent, false);
                viewHolder = new LockStatusViewHolder(this, v);
            }
            else{
                v = LayoutInflater.from(context).inflate(LayoutRes.recycle_applist_title_no_usage_access, parent, false);
                viewHolder = new GiveAccessViewHolder(this,v);
            }

        } else {
            v = LayoutInflater.from(context).inflate(LayoutRes.recycle_applist_item, parent, false);
            viewHolder = new AppViewHolder(this, v);
        }
        return viewHolder;
    }

    /**
     * Removes the header offset, so row 3 maps to apps index 2.
     */
    private int toDataPosition(int recyclerViewPosition) {
        return recyclerViewPosition - 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only the lock-status header takes data; the give-access header stays as it was inflated.
        if (viewHolder instanceof LockStatusViewHolder) {
            ((LockStatusViewHolder) viewHolder).bind(userInfo);
        } else if (viewHolder instanceof AppViewHolder) {
            AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
            AppItem appItem = apps.get(toDataPosition(position));
            // Same SoftReference icon cache as ApplistAdapter: the icon is reloaded from the
            // PackageManager only when it is missing or has been cleared.
            if (appItem.getIcon() == null || appItem.getIcon().get() == null) {
                Drawable drawable = appItem.getAppInfo().loadIcon(packageManager);
                appViewHolder.iconView.setImageDrawable(drawable);
                appItem.setIcon(new SoftReference<Drawable>(drawable));
            } else {
                appViewHolder.iconView.setImageDrawable((Drawable) appItem.getIcon().get());
            }

            appViewHolder.nameView.setText(appItem.getAppName());

            if(AppSettings.getInstance2(context).isLockOpen()) {
                appViewHolder.lockIconView.setBackgroundResource(appItem.isLocked() ? DrawableRes.app_lock : DrawableRes.app_unlock);
            } else {
                appViewHolder.lockIconView.setBackgroundResource(DrawableRes.app_unlock);
            }

            // Hidden explicitly because a recycled holder may still show the previous app's
            // description.
            if(appItem.isSuggested() && !TextUtils.isEmpty(appItem.getDescription())){
                appViewHolder.descView.setText(appItem.getDescription());
                appViewHolder.descView.setVisibility(View.VISIBLE);
            } else {
                appViewHolder.descView.setVisibility(View.GONE);
            }
        }
    }

    public enum TYPE {
        TITLE_TYPE,
        ITEM_TYPE
    }

    /**
     * Returns the adapter's own list, so changes made through it appear only after a notify call.
     */
    public List<AppItem> getApps() {
        return apps;
    }

    public void setUserInfo(Counter userInfo) {
        // A null value is ignored and the current counter is kept; otherwise only the header at
        // row 0 is rebound.
        if (userInfo != null) {
            this.userInfo = userInfo;
            notifyItemChanged(0);
        }
    }

    public void refreshItem(AppItem item) {
        // Matches by package name and adds 1 for the header, so a match at apps index 2 refreshes
        // row 3. Every match is notified, and no match does nothing.
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getPackageName().equals(item.getPackageName()))
                notifyItemChanged(i + 1);
        }
    }
}
