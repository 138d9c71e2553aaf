/*
 * Holder that inflates a layout resource through the three-argument base constructor, keeping the
 * layout's own height.
 */
package com.ralrobex.spaceplus.boost.view.headerAdapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class SimpleViewHolder extends InflatedViewHolder {

    public SimpleViewHolder(
            final LayoutInflater inflater, final ViewGroup parent, final int layoutId) {
        super(inflater, parent, layoutId);
    }

}
