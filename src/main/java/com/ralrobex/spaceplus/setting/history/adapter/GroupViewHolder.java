/*
 * Holds the views of one group row (date, month and year, size label, size and expand arrow). It
 * turns the arrow either instantly or with an animation as the group opens or closes.
 */
package com.ralrobex.spaceplus.setting.history.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.history.view.expandable.holder.GroupItemHolder;

public class GroupViewHolder extends GroupItemHolder {
    
    public TextView dateText;
    public TextView timeRangeText;
    public TextView sizeLabel;
    public TextView sizeText;
    public ImageView arrowIcon;
    final HistoryAdapter adapter;
    
    public GroupViewHolder(HistoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.dateText  = (TextView)itemView.findViewById(R.id.tq);
        this.timeRangeText = (TextView)itemView.findViewById(R.id.tr);
        this.sizeLabel = (TextView)itemView.findViewById(R.id.tt);
        this.sizeText  = (TextView)itemView.findViewById(R.id.tu);
        this.arrowIcon = (ImageView)itemView.findViewById(R.id.tv);
    }

    @Override
    public void updateArrow(boolean flag) {
        super.updateArrow(flag);
        if (flag) {
            arrowIcon.setRotation(180f);
        } else {
            arrowIcon.setRotation(0f);
        }
    }

    @Override
    public void animateArrow(boolean expanded) {
        super.animateArrow(expanded);
        RotateAnimation rotateAnimation = null;
        if (expanded) {
            rotateAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        arrowIcon.startAnimation(rotateAnimation);
    }
}
