/*
 * Holds the views of one row inflated from R.layout.dt, looked up once when the holder is created
 * so that binding can set them directly.
 */
package com.ralrobex.spaceplus.appmgr.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

class AppMoveViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shadows the inherited itemView field and holds the same view passed to super.
     */
    public View itemView;
    public TextView nameView;
    public TextView pathView;
    public TextView versionView;
    public TextView sizeView;
    public TextView badgeView;
    public ImageView iconView;
    public CheckBox checkBox;

    public AppMoveViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.nameView = (TextView) itemView.findViewById(R.id.j6);
        this.pathView = (TextView) itemView.findViewById(R.id.qt);
        this.versionView = (TextView) itemView.findViewById(R.id.qu);
        this.sizeView = (TextView) itemView.findViewById(R.id.qv);
        this.badgeView = (TextView) itemView.findViewById(R.id.pw);
        this.iconView = (ImageView) itemView.findViewById(R.id.j5);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.pv);
    }
}
