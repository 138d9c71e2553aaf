/*
 * Binds RecommendDisplayBean items into rows of a grouped list and plays a fade-and-slide-up
 * entrance animation for positions not yet animated. bindRecommend fills the text and icon views,
 * then compares the holder's adapter position with lastPosition. A higher position animates and
 * advances lastPosition, while a lower or equal one is reset through ViewResetHelper. Clicks on a
 * row's action view reach the OnItemClickListener stored here, which RecommendViewHolder reads at
 * click time.
 */
package com.ralrobex.spaceplus.antivirus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.view.ViewResetHelper;
import com.ralrobex.spaceplus.setting.recommend.bean.AppRecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.adapter.BaseGroupAdapter;
import com.ralrobex.spaceplus.util.adapter.ListItem;

public class RecommendAdapter extends BaseGroupAdapter {

    private boolean animationEnabled = true;
    private int animDuration = 300;
    private Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind,
     * and setLastPosition can raise it to skip entrance animations up to that position.
     */
    private int lastPosition = -1;
    OnItemClickListener listener;

    @Override
    protected void bindViewHolder(ViewHolder viewHolder, ListItem item) {
        bindRecommend((RecommendViewHolder) viewHolder, (RecommendDisplayBean) item);
    }

    @Override
    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected RecommendViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dn, parent, false);
        return new RecommendViewHolder(RecommendAdapter.this, view);
    }


    protected void bindRecommend(RecommendViewHolder hld, RecommendDisplayBean bean) {

        setTextOrEmpty(hld.nameView, bean.name);
        setTextOrEmpty(hld.descView, bean.description);
        setTextOrEmpty(hld.nameView, bean.name);
        setTextOrEmpty(hld.actionView, bean.actionName);
        // Only AppRecommendDisplayBean carries a tip; for other beans tipView keeps whatever text
        // it had.
        if (bean instanceof AppRecommendDisplayBean) {
            setTextOrEmpty(hld.tipView, ((AppRecommendDisplayBean) bean).tipName);
        }

        hld.iconView.setImageDrawable(ResourceUtils.getDrawable2(bean.icon));
        int position = hld.getAdapterPosition();
        // Animate if animations are disabled or this position is beyond the last animated one
        if (!animationEnabled || position > lastPosition) {
            AnimatorSet animatorSet = createAnimatorSet(hld.itemView);
            // Set the duration, but limit it to 2 items, since animating
            // 50 items takes 50 x the duration
            if (position <= 2) {
                // Duration grows with position up to 2: position 1 runs 300 ms and position 2 runs
                // 600 ms, while positions 3 and beyond use the flat 300 ms below.
                animatorSet.setDuration(animDuration * position);
            } else {
                animatorSet.setDuration(animDuration);
            }
            // Set the interpolator and start!
            animatorSet.setInterpolator(interpolator);
            animatorSet.start();
            // Recording the position means scrolling back up rebinds earlier rows without
            // animating them again.
            lastPosition = position;
        } else {
            ViewResetHelper.resetView(hld.itemView);
        }
    }


    public void setLastPosition(int position) {
        lastPosition = position;
    }

    /**
     * Null and empty strings both clear the text, so a recycled row never keeps the previous
     * item's text.
     */
    private void setTextOrEmpty(TextView v, String s) {
        if (!TextUtils.isEmpty(s)) {
            v.setText(s);
        } else {
            v.setText("");
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Creates an AnimatorSet that fades the view in while sliding it up from below.
     */
    private AnimatorSet createAnimatorSet(View view) {
        // The measured height is zero before the view's first layout, so a dimension resource
        // supplies the slide distance instead.
        int viewHeight = view.getMeasuredHeight();
        if (viewHeight <= 0) {
            viewHeight = (int) SpaceApplication.getContext().getResources().getDimension(R.dimen.fe);
        }

        // Fades the view in
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        // Slides the view up by its height
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "translationY", viewHeight, 0f);

        // Both animators run in parallel; bindRecommend sets duration and interpolator on the
        // returned set.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim1, anim2);
        return animatorSet;
    }


}
