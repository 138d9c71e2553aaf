/*
 * Holds the views of one interception row, looked up once per inflated row. contentView is typed
 * as TextView, but the adapter only reads its width. slideView is the overlay the adapter
 * translates.
 */
package com.ralrobex.spaceplus.notify.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class InterceptionViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public CheckBox enableCheckBox;
    public View slideView;

    public InterceptionViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.cr);
        slideView = itemView.findViewById(R.id.v1);
        enableCheckBox = (CheckBox) itemView.findViewById(R.id.v2);
        contentView = (TextView) itemView.findViewById(R.id.v3);
        titleView = (TextView) itemView.findViewById(R.id.rm);
    }
}
