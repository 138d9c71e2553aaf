/*
 * Binds RecommendDisplayBean items into inflated recommendation cards and routes their button
 * clicks. The base class's hooks delegate to createHolder and bindHolder through casts. Binding
 * stores the bean on the holder, fills in the title, button text, prompt and icon, and for type
 * "10008" refreshes the card from the accessibility service state. Each bind attaches a
 * RecommendClickListener that can reach this adapter's context and listener.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.adapter.ListItem;

public class RecommendAdapter extends AnimatedBindingAdapter {
    Context context;
    /**
     * May be null; the click listener checks it before calling onItemTypeSelected.
     */
    RecommendListener listener;
    private int pageIndex;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater,
                                                  ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder,
                                                    ListItem item) {
        bindHolder((RecommendViewHolder) viewHolder,
                (RecommendDisplayBean) item);

    }

    public RecommendAdapter(Context context, RecommendListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Used by the click listener to build intents and to finish the hosting activity.
     */
    final Context getContext() {
        return context;
    }

    public void setListener(RecommendListener listener) {
        this.listener = listener;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected RecommendViewHolder createHolder(
            LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(
                R.layout.gn, parent,
                false);
        RecommendViewHolder holder = new RecommendViewHolder(v);

        return holder;
    }

    protected void bindHolder(RecommendViewHolder holder,
                              RecommendDisplayBean data) {
        // The bean is stored first so that the holder's one-time pre-draw refresh can reach it if
        // the card has not been drawn yet.
        holder.setBean(data);
        holder.titleView.setText(data.name);
        // An empty or null action leaves the button text as it was; the prompt below follows the
        // same rule.
        if (!TextUtils.isEmpty(data.action)) {
            holder.actionButton.setText(data.action);
        }
        if (!TextUtils.isEmpty(data.prompt)) {
            holder.promptView.setText(data.prompt);
        }

        // Only type "10008" cards depend on accessibility state; before the first draw the refresh
        // updates the status text but switches no panel.
        if ("10008".equals(data.type)) {
            holder.refreshAccessibilityState(data);
        }

        // The holder is passed too, so a "10008" click can update this same card in place.
        holder.actionButton.setOnClickListener(new RecommendClickListener(this, data, holder));
        holder.iconView.setImageResource(data.icon);
    }

}
