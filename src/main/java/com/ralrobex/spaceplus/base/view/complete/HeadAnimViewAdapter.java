/*
 * Adapter for the header row: it creates a HeadAnimView in code for each holder and copies a
 * CompleteItemModel into it on bind. The listener it holds is not given to the view here.
 * HeadAnimViewHolder.startAnimation reads it, so it must be set before that call to reach the
 * view.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.adapter.BaseGroupAdapter;
import com.ralrobex.spaceplus.util.adapter.ListItem;

public class HeadAnimViewAdapter extends BaseGroupAdapter {
    AntivirusResultAnimatorListener listener = null;

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, ListItem item) {
        bindHeadView((HeadAnimViewHolder) holder, (CompleteItemModel) item);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHeadView(inflater, parent);
    }

    protected HeadAnimViewHolder createHeadView(LayoutInflater inflater, ViewGroup parent) {
        // The view is built in code rather than inflated, and the holder gives it full-size
        // RecyclerView params.
        HeadAnimView view = new HeadAnimView(inflater.getContext());
        HeadAnimViewHolder headAnimViewHolder = new HeadAnimViewHolder(this, view);
        return headAnimViewHolder;
    }

    protected void bindHeadView(HeadAnimViewHolder holder, CompleteItemModel item) {
        holder.headView.setImageResourceId(item.getImageResourceId());
        // The model's color key is used here as the background color.
        holder.headView.setBackgroundColor(ResourceUtils.getColor2(item.getTextColorKey()));
        // Spannable text wins over the plain CharSequence when both are set.
        if (item.getDescriptionSpannable() != null) {
            holder.headView.setDescription(item.getDescriptionSpannable());
        } else {
            holder.headView.setDescription(item.getDescription());
        }
        if (item.getTitleSpannable() != null) {
            holder.headView.setTitle(item.getTitleSpannable());
        } else {
            holder.headView.setTitle(item.getTitle());
        }
        // The item count decides the header's animation timing and its final size.
        holder.headView.setIsHasOneItem(item.getItemCount());
    }

    public void setListener(AntivirusResultAnimatorListener listener) {
        this.listener = listener;
    }
}
