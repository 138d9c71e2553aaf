/*
 * Base for group adapters whose rows slide up and fade in when they are bound. bindViewHolder lets
 * the subclass fill the row through bindItem. animateItem then uses the holder's adapter position
 * and lastAnimatedCount to decide whether to run the entrance animation or pass the view to
 * ViewResetHelper.resetView, so rows that were already shown are not animated again when rebound.
 * Subclasses may tune animateEnabled, durationMs and interpolator, and callers restart the
 * sequence with setLastAnimatedCount.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.view.ViewResetHelper;
import com.ralrobex.spaceplus.util.adapter.BaseGroupAdapter;
import com.ralrobex.spaceplus.util.adapter.ListItem;

public abstract class AnimatedBindingAdapter<C extends ListItem, V extends RecyclerView.ViewHolder>
        extends BaseGroupAdapter<C, V> {

    protected boolean animateEnabled = true;
    protected int durationMs = 300;
    protected Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Highest adapter position animated so far; while animation is enabled, rows at or below it
     * take the reset branch instead.
     */
    private int lastAnimatedCount = 0;

    @Override
    protected void bindViewHolder(V viewHolder, C item) {
        bindItem(viewHolder, item);
        animateItem(viewHolder);
    }

    protected abstract void bindItem(V holder, C item);

    public void setLastAnimatedCount(int lastAnimatedCount) {
        this.lastAnimatedCount = lastAnimatedCount;
    }

    protected void animateItem(V holder) {
        int position = holder.getAdapterPosition();
        // The entrance plays when animateEnabled is false or when the row lies past the last
        // animated position.
        if (!animateEnabled || position > lastAnimatedCount) {
            AnimatorSet enterAnimator = createEntranceAnimator(holder.itemView);
            // The first rows get a duration scaled by position: with the default 300 ms, position
            // 0 gets 0 ms, 1 gets 300 ms and 2 gets 600 ms, and every later row gets 300 ms.
            if (position <= 2) {
                enterAnimator.setDuration(durationMs * position);
            } else {
                enterAnimator.setDuration(durationMs);
            }
            enterAnimator.setInterpolator(interpolator);
            enterAnimator.start();
            // Recording this row means that rebinding it, or any row above it, takes the reset
            // branch.
            lastAnimatedCount = position;
        } else {
            ViewResetHelper.resetView(holder.itemView);
        }
    }

    private AnimatorSet createEntranceAnimator(View view) {
        int height = view.getMeasuredHeight();
        // An unmeasured view reports a height of 0, so the slide distance falls back to the
        // R.dimen.fe dimension.
        if(height<=0){
            height = (int)SpaceApplication.getInstance().getResources().getDimension(R.dimen.fe);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Fades from transparent to opaque while sliding up from one view height below to
        // translation 0.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationY", height, 0)
        );
        return animatorSet;
    }
}
