/*
 * Binds ScanInfoBean rows to AntiVirusViewHolder views for the BaseGroupAdapter machinery.
 * createViewHolder inflates the row layout, and bindViewHolder casts each list item and fills in
 * the app name, suggestion, formatted description and virus name, the icon, and the expand
 * section. A row bound at a position past lastPosition plays a fade-in, slide-up enter animation
 * and advances lastPosition. Rows at or before it are reset instead. The ItemActionListener stored
 * here is read by each view holder when a row control is clicked.
 */
package com.ralrobex.spaceplus.antivirus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.antivirus.bean.ScanInfoBean;
import com.ralrobex.spaceplus.boost.view.ViewResetHelper;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.adapter.BaseGroupAdapter;
import com.ralrobex.spaceplus.util.adapter.ListItem;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

public class AntiVirusAdapter extends BaseGroupAdapter {
    /**
     * Base step, in milliseconds, for enter animation durations. The first three positions scale
     * it by position, and later rows use it unchanged.
     */
    private int itemDelayMs = 300;
    private Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Last adapter position that played the enter animation. It starts at -1, so position 0 counts
     * as new on the first bind.
     */
    private int lastPosition = -1;
    /**
     * While true, rows at or before lastPosition skip the animation. If false, every bind
     * animates.
     */
    private boolean animateEnabled = true;
    /**
     * Package-private so AntiVirusViewHolder can read it at click time. A null value means clicks
     * are ignored.
     */
    ItemActionListener itemClickListener;

    public AntiVirusAdapter() {
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, ListItem item) {
        this.bindItem((AntiVirusViewHolder) holder, (ScanInfoBean) item);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return this.inflateViewHolder(inflater, parent);
    }

    protected AntiVirusViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.dm, parent, false);
        AntiVirusViewHolder mAntiVirusViewHolder = new AntiVirusViewHolder(this, view);
        return mAntiVirusViewHolder;
    }

    /**
     * Fills every view from item.antiVirusInfo, and each text goes through setTextOrEmpty so a
     * null or empty value clears stale text from a recycled row.
     */
    protected void bindItem(final AntiVirusViewHolder holder, ScanInfoBean item) {
        String mApkDescription = item.antiVirusInfo.getDescription();
        String mAppname = item.antiVirusInfo.getAppName();
        String mHandleSuggestion = item.antiVirusInfo.getSuggest();
        this.setTextOrEmpty(holder.suggestView, mHandleSuggestion);
        this.setTextOrEmpty(holder.appNameView, mAppname);
        // The description and virus name are each formatted into a string resource, so the label
        // text comes from resources and only the value comes from the bean.
        this.setTextOrEmpty(holder.descriptionView, StringUtils.format(ResourceUtils.getString3(R.string.c7), new Object[]{mApkDescription}));
        this.setTextOrEmpty(holder.virusNameView, StringUtils.format(ResourceUtils.getString3(R.string.c6), new Object[]{item.antiVirusInfo.virusName}));
        this.setTextOrEmpty(holder.ignoreCountView, item.name);
        ImageLoader.getInstance().displayDefault(holder.appIcon, item.antiVirusInfo.packageName, true);
        byte expandVisibility;
        // 0 and 8 are View.VISIBLE and View.GONE. Infected rows open with their detail section
        // shown, and other rows start collapsed.
        if (item.infected) {
            expandVisibility = 0;
        } else {
            expandVisibility = 8;
        }

        holder.expandLayout.setVisibility(expandVisibility);
        Drawable expandDrawable;
        // The icon is chosen from the same infected flag, so it matches the visibility just set.
        // The view holder's toggle uses the same two drawables.
        if (item.infected) {
            expandDrawable = holder.expandIcon.getResources().getDrawable(R.drawable.i_);
        } else {
            expandDrawable = holder.expandIcon.getResources().getDrawable(R.drawable.i8);
        }

        holder.expandIcon.setImageDrawable(expandDrawable);
        // The adapter position is read at bind time. For a holder not yet laid out it can be
        // RecyclerView.NO_POSITION (-1), which is never greater than lastPosition.
        int position = holder.getAdapterPosition();
        // Rows already shown are reset instead of animated again
        if (this.animateEnabled && position <= this.lastPosition) {
            ViewResetHelper.resetView(holder.itemView);
        } else {
            AnimatorSet coupleAnimator = this.createEnterAnimator(holder.itemView);
            // Staggers the first screen. Position 0 takes 0 ms, 1 takes 300 ms and 2 takes 600 ms,
            // and every later row takes a flat 300 ms.
            if (position <= 2) {
                coupleAnimator.setDuration((long) (this.itemDelayMs * position));
            } else {
                coupleAnimator.setDuration((long) this.itemDelayMs);
            }

            coupleAnimator.setInterpolator(this.interpolator);
            coupleAnimator.start();
            // Recording the position makes a later rebind of this row, for example after scrolling
            // back, take the reset branch.
            this.lastPosition = position;
        }

    }

    /**
     * Writes an empty string rather than null or stale text when the value is missing.
     */
    private void setTextOrEmpty(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("");
        }

    }

    /**
     * Lets a caller move the animation threshold. Setting it to -1 makes every row animate again
     * on its next bind.
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setItemClickListener(ItemActionListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Slides the row up from one row height below its place while fading it in.
     */
    private AnimatorSet createEnterAnimator(View view) {
        int mMeasuredHeight = view.getMeasuredHeight();
        int height = mMeasuredHeight;
        // A row that has not been measured yet reports 0, so a dimension resource stands in as the
        // slide distance.
        if (mMeasuredHeight <= 0) {
            height = (int) SpaceApplication.getInstance().getResources().getDimension(R.dimen.fe);
        }

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}), ObjectAnimator.ofFloat(view, "translationY", new float[]{(float) height, 0.0F})});
        return mAnimatorSet;
    }
}
