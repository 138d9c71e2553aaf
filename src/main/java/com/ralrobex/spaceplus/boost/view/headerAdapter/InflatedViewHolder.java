/*
 * ViewHolder that either wraps a given view or inflates one from a layout resource, optionally
 * stretching the item to the parent's measured height.
 */
package com.ralrobex.spaceplus.boost.view.headerAdapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class InflatedViewHolder extends ViewHolder {

    /**
     * Inflates without attaching, so the view gets the parent's layout params while RecyclerView
     * remains the one that adds it.
     */
    protected static View inflateItem(final LayoutInflater inflater, final ViewGroup parent, final int layoutId) {
        return inflater.inflate(layoutId, parent, false);

    }

    public InflatedViewHolder(View itemView) {
        super(itemView);
    }

    public InflatedViewHolder(final LayoutInflater inflater, final ViewGroup parent, final int layoutId) {
        this(inflater, parent, layoutId, false);
    }

    public InflatedViewHolder(final LayoutInflater inflater, final ViewGroup parent, final int layoutId, boolean matchParentHeight) {
        super(inflateItem(inflater, parent, layoutId));
        // The parent's measured height is 0 before its first measure pass.
        if (matchParentHeight && parent != null) {
            getView().getLayoutParams().height = parent.getMeasuredHeight();
        }
    }

    public View getView() {
        return itemView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

}
