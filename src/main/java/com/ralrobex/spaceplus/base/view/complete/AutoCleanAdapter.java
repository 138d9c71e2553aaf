/*
 * Binds SettingRecommendDisplayBean items into AutoCleanItemView cards built in code. The base
 * class's createViewHolder and bindItem hooks pass straight through to createHolder and
 * bindHolder, narrowing the types with casts. Each bind copies the bean's texts into the card and
 * attaches a fresh click listener that holds this adapter and the bean. Binding a bean of type
 * "10007" also reports a page event.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.junk.view.AutoCleanItemView;
import com.ralrobex.spaceplus.setting.recommend.bean.SettingRecommendDisplayBean;
import com.ralrobex.spaceplus.util.adapter.ListItem;

public class AutoCleanAdapter extends AnimatedBindingAdapter {
    /**
     * Context used to construct each item view, so it must be set before any holder is created.
     */
    public Context context;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater,
                                                  ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder,
                                                    ListItem item) {
        // The casts assume every item is a SettingRecommendDisplayBean and every holder came from
        // createHolder; any other item type throws ClassCastException here.
        bindHolder((AutoCleanViewHolder) viewHolder,
                (SettingRecommendDisplayBean) item);
    }

    public AutoCleanAdapter(Context context) {
        this.context = context;
    }

    protected AutoCleanViewHolder createHolder(
            LayoutInflater inflater, ViewGroup parent) {
        // The inflater and parent are not used: the view is built directly from the stored
        // context, and AutoCleanViewHolder supplies its layout params.
        AutoCleanViewHolder viewHolder = new AutoCleanViewHolder(
                new AutoCleanItemView(context));
        return viewHolder;
    }

    protected void bindHolder(AutoCleanViewHolder holder,
                              SettingRecommendDisplayBean data) {
        holder.autoCleanItem.setTitle(data.name);
        holder.autoCleanItem.setPrompt(data.prompt);
        holder.autoCleanItem.setResultPrompt(data.resultPrompt);
        holder.autoCleanItem.setActionName(data.action);
        // A new listener is made on every bind, so a recycled holder's click acts on the bean it
        // currently shows.
        holder.autoCleanItem.setOpenAutoCleanClickListener(new AutoCleanClickListener(this, data));

        // This report fires on every bind of a "10007" item, including rebinds after scrolling,
        // not only the first time it appears.
        if ("10007".equals(data.type)) {
            PageEvent pageEvent = new PageEvent(BoostActivity.getPageId(),
                    "3003", "8", "2");
            DataReporter.getInstance().report(pageEvent);
        }
    }
}
