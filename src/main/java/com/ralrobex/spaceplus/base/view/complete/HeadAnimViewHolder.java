/*
 * Holds one HeadAnimView and starts its animation at most once per holder, passing it the
 * adapter's listener first.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeadAnimViewHolder extends RecyclerView.ViewHolder {
    public HeadAnimView headView;
    final HeadAnimViewAdapter adapter;
    private boolean animationStarted = false;

    public HeadAnimViewHolder(HeadAnimViewAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        headView = (HeadAnimView) itemView;
        // The header fills the RecyclerView in both directions until its shrink animation sets a
        // smaller height.
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headView.setLayoutParams(lp);
    }

    public void startAnimation(long delay) {
        if (!animationStarted && headView != null) {
            // Set before scheduling, so a repeated call during the delay does not schedule a
            // second start.
            animationStarted = true;
            if (adapter.listener != null) {
                headView.setAntivirusResultAnimatorListener(adapter.listener);
            }
            headView.startAfterDelay(delay);
        }
    }
}
