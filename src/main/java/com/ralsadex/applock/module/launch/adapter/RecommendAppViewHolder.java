/*
 * Holds the view references of one recommended-app row. RecommendAppAdapter.bindItem fills them
 * and sets their tags and click listeners; the holder adds no behaviour of its own. The checkbox
 * is a Button whose background drawable shows whether the app is locked.
 */
package com.ralsadex.applock.module.launch.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.ViewIds;

class RecommendAppViewHolder extends ViewHolder {

    final RecommendAppAdapter adapter;

    RelativeLayout rootView;

    ImageView iconView;

    TextView nameText;

    TextView descText;

    Button checkBox;

    public RecommendAppViewHolder(RecommendAppAdapter owner, View view) {

        super(view);

        this.adapter = owner;

        this.rootView = (RelativeLayout) view.findViewById(ViewIds.root_view);

        this.iconView = (ImageView) view.findViewById(ViewIds.icon);

        this.nameText = (TextView) view.findViewById(ViewIds.appname);

        this.descText = (TextView) view.findViewById(ViewIds.app_desc);

        this.checkBox = (Button) view.findViewById(ViewIds.checkbox);

    }
}
