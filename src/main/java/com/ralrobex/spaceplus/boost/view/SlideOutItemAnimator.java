/*
 * Removes RecyclerView items by sliding them left, off by the root view's width, over 200 ms. Each
 * removal is delayed according to its list position. Additions get no animation, since both add
 * hooks are empty.
 */
package com.ralrobex.spaceplus.boost.view;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.ralrobex.spaceplus.boost.adapter.ProcessViewHolder;

/**
 * Animates removed items by sliding them out to the left.
 */
public class SlideOutItemAnimator extends BaseItemAnimator {

	/**
	 * Sets the animator's remove duration to 200 ms.
	 */
	public SlideOutItemAnimator() {
        setRemoveDuration(200L);
    }

    @Override
    protected void animateRemoveDirect(final RecyclerView.ViewHolder holder) {
        // Translating by the negative root width moves the item fully out to the left. The
        // listener receives the end of the animation, and the start delay staggers the rows.
        ViewCompat.animate(holder.itemView).translationX((float) -holder.itemView.getRootView().getWidth())
                .setDuration(getRemoveDuration()).setInterpolator(mInterpolator)
                .setListener(new ItemAnimatorListener(this, holder))
                .setStartDelay(computeSwapDelay(holder)).start();
    }

    @Override
    protected void animateAddDirect(final RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onAddStarting(final RecyclerView.ViewHolder holder) {
    }

    @Override
    public long computeSwapDelay(RecyclerView.ViewHolder holder) {
            // Rows of type ProcessViewHolder that the user did not toggle wait 100 ms per
            // position; position 3 waits 300 ms. User-toggled rows and other holder types get no
            // delay.
            long delay = 0;
            if (holder instanceof ProcessViewHolder) {
                if(!((ProcessViewHolder) holder).userToggled){
                    delay = ((ProcessViewHolder) holder).position * 100;
                }
            } 
            return delay;
        }

}
