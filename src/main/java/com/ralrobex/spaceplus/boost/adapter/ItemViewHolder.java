/*
 * Caches the child views of one ClearItemAdapter row so getView does not search them again. The
 * removed flag marks a row whose view has been animated off screen.
 */
package com.ralrobex.spaceplus.boost.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class ItemViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    ImageView removeButton;
    /**
     * Set once the slide-out ends; ClearItemAdapter then inflates a new view rather than reuse
     * this one.
     */
    boolean removed;
    View itemView;

    public ItemViewHolder(View itemView) {
        iconView = (ImageView) itemView.findViewById(R.id.j5);
        nameView = (TextView) itemView.findViewById(R.id.j6);
        sizeView = (TextView) itemView.findViewById(R.id.rc);
        removeButton = (ImageView) itemView.findViewById(R.id.j7);
        removed = false;
        this.itemView = itemView;
    }
}
