package com.ralrobex.spaceplus.util.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of one item class inside a {@link ListAdapter}.
 */
public abstract class BaseGroupAdapter<C extends ListItem, V extends RecyclerView.ViewHolder> {

    /**
     * Called once per new holder; RecyclerView then reuses the holder for other items of the same
     * class.
     */
    protected abstract V createViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindViewHolder(V holder, C item);
}
