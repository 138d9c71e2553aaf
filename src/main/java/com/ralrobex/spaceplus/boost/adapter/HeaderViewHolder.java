/*
 * Holds the header row of ProcessListAdapter. The constructor looks up every header view once: the
 * prompt card with its message and action button, and the status card with the optimize button,
 * CPU icon and CPU text. ProcessListAdapter.bindHeader then shows or hides the two cards and fills
 * their contents on each bind.
 */
package com.ralrobex.spaceplus.boost.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.view.CpuCheckIconView;
import com.ralrobex.spaceplus.boost.view.headerAdapter.InflatedViewHolder;

/**
 * Header item view holder.
 */
public class HeaderViewHolder extends InflatedViewHolder {

    Button actionButton;
    TextView messageView;
    CardView headerCard;
    Button optimizeButton;
    CardView statusCard;

    CpuCheckIconView cpuIcon;
    TextView cpuPercentText;

    public HeaderViewHolder(View view) {
        super(view);
        actionButton = (Button) view.findViewById(R.id.my);
        messageView = (TextView) view.findViewById(R.id.z1);
        optimizeButton = (Button) view.findViewById(R.id.z4);
        headerCard = (CardView) view.findViewById(R.id.vp);
        statusCard = (CardView) view.findViewById(R.id.z2);
        cpuIcon = (CpuCheckIconView) view.findViewById(R.id.z5);
        cpuPercentText = (TextView) view.findViewById(R.id.z6);
    }

}
