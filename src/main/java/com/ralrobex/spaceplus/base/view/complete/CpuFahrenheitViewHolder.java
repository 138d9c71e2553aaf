/*
 * Holder for the CPU temperature-unit card. It looks up the normal and result panels and their
 * text and icon views once, then gives the card full width, wrapped height and 8 dp side margins.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.view.ScreenUtil;

public class CpuFahrenheitViewHolder extends RecyclerView.ViewHolder{
    /**
     * Shown or hidden against resultPanel by CpuFahrenheitAdapter according to the temperature
     * unit.
     */
    View normalPanel;
    View resultPanel;

    ImageView iconView;
    TextView titleView;

    /**
     * Both result-panel texts sit inside resultPanel and are only visible when the unit is 1.
     */
    TextView actionText;
    TextView descriptionText;

    public CpuFahrenheitViewHolder(View itemView) {
        super(itemView);
        normalPanel = itemView.findViewById(R.id.vc);
        resultPanel = itemView.findViewById(R.id.vg);

        iconView = (ImageView) itemView.findViewById(R.id.vd);
        titleView = (TextView) itemView.findViewById(R.id.ve);

        actionText = (TextView) itemView.findViewById(R.id.kq);
        descriptionText = (TextView) itemView.findViewById(R.id.vh);

        // These params replace the ones from inflation, so margins in the layout's own root params
        // do not apply.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtil.dpToPx(SpaceApplication.getContext(), 8.0F);
        layoutParams.rightMargin = ScreenUtil.dpToPx(SpaceApplication.getContext(), 8.0F);
        itemView.setLayoutParams(layoutParams);
    }
}
