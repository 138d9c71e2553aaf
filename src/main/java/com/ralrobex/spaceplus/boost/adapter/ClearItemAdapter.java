/*
 * Shows a list of ItemInfo rows, each with an icon, label, status text and remove button. The
 * adapter holds the caller's list object itself, so removals also change that list. Tapping remove
 * whitelists the package through ProtectRules. It then slides the row off to the left in
 * animateRemove. When the slide ends, the item is dropped, the holder is marked removed, the list
 * is redrawn and the OnItemRemovedListener is told via onFinish.
 */
package com.ralrobex.spaceplus.boost.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import java.util.List;

public class ClearItemAdapter extends BaseAdapter {
    /**
     * May be null; onFinish is only called when a listener is set.
     */
    OnItemRemovedListener listener;
    List<ItemInfo> items;

    public ClearItemAdapter(OnItemRemovedListener listener, List<ItemInfo> items) {
        this.listener = listener;
        this.items = items;
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after a removal and are not stable per item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        // A holder flagged removed belongs to a view that was slid to x = -width, so that view is
        // not reused; a fresh row is inflated instead of showing an off-screen one.
        if (convertView == null || ((ItemViewHolder) convertView.getTag()).removed) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dy, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final ItemInfo info = items.get(position);
        ImageLoader.getInstance().displayDefault(holder.iconView, info.packageName, true);
        holder.nameView.setText(info.label);
        // The selected flag only chooses which of two fixed strings the size view shows.
        holder.sizeView.setText(info.selected ? ResourceUtils.getString3(R.string.yp) : ResourceUtils.getString3(R.string.a06));
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first keeps repeated taps from whitelisting and animating
                // the same row twice while the slide runs.
                holder.removeButton.setClickable(false);
                ProtectRules.getInstance().addToWhitelist(info.packageName, info.label);
                animateRemove(holder.itemView, info);
            }
        });
        return convertView;
    }

    final void animateRemove(final View view, final ItemInfo info) {
        // Animates x from 0 to minus the measured width; for example, a row 720 px wide moves from
        // 0 to -720 over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, -view.getMeasuredWidth());
        animator.setDuration(200).start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removes by object identity or equals from the shared list, then flags the holder
                // so getView will not recycle this translated view.
                items.remove(info);
                ((ItemViewHolder) view.getTag()).removed = true;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Each frame moves the row's x to the current animated offset.
                view.setX(value);
            }
        });
    }

}
