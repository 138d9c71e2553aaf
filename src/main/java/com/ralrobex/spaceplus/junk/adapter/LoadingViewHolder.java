/*
 * Holds the views of a junk row that plays a loading animation; the constructor sets only owner,
 * so loadingView must be assigned before startLoading is called.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.junk.view.CustomLoading;

class LoadingViewHolder {
    TextView titleText;
    TextView sizeText;
    ImageView iconView;
    ImageView arrowIcon;
    ImageView statusIcon;
    CustomLoading loadingView;
    CheckBox checkBox;
    final JunkExpandableAdapter owner;

    LoadingViewHolder(final JunkExpandableAdapter adapter) {
        owner = adapter;
    }

    /**
     * 开始动画
     */
    public void startLoading() {
        loadingView.loading();
    }
}
