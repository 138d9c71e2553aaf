/*
 * Supplies a RecyclerView with one header row followed by one row per app interception. Position 0
 * is always the header and position n maps to interceptions[n-1]. Toggling a row's checkbox saves
 * the change through NotifyDataCenter, slides the row's overlay in or out and reports an analytics
 * event. When the row is enabled, the toggle also asks the operation service to clear
 * notifications. The slide distance is measured once, from the width of the first bound row, and
 * all later rows reuse it.
 */
package com.ralrobex.spaceplus.notify.setting;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.data.model.Interception;
import com.ralrobex.spaceplus.notify.service.NotificationOperationService;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import java.util.List;

public class InterceptionAdapter extends RecyclerView.Adapter {

    private final static int TYPE_HEADER = 0;
    private final static int TYPE_CONTENT = 1;

    final Context context;
    /**
     * Stored without copying. The adapter never calls notifyDataSetChanged itself, so callers must
     * do so after setInterceptions.
     */
    private List<Interception> interceptions;
    private LayoutInflater inflater;

    public InterceptionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setInterceptions(List<Interception> interceptions) {
        this.interceptions = interceptions;
    }

    public List<Interception> getInterceptions() {
        return interceptions;
    }

    @Override
    public int getItemCount() {
        // A null list means nothing has loaded yet, so even the header is hidden. An empty list
        // still shows the header, giving a count of 1.
        if(interceptions == null) {
            return 0;
        }
        return interceptions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.f0, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.ez, parent, false);
            holder = new InterceptionViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holdRaw, int position) {
        if(getItemViewType(position) == TYPE_CONTENT) {
            // Offset by one for the header: position 1 shows interceptions.get(0).
            final Interception interception = interceptions.get(position - 1);
            final InterceptionViewHolder holder = (InterceptionViewHolder) holdRaw;

            ImageLoader.getInstance().display(holder.iconView, interception.key, true, android.R.drawable.sym_def_app_icon);
            String title = interception.label;
            if(TextUtils.isEmpty(title)) {
                holder.titleView.setText("");
            } else {
                holder.titleView.setText(title);
            }

            final View contentView = holder.contentView;
            final View slideView = holder.slideView;
            final CheckBox enableCheckBox = holder.enableCheckBox;
            // A recycled holder may still carry the listener of the row it showed before. Clearing
            // it first stops setChecked from saving or animating that other interception.
            enableCheckBox.setOnCheckedChangeListener(null);
            enableCheckBox.setChecked(interception.enabled);
            enableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    interception.touched = true;
                    interception.enabled = isChecked;
                    // Checked animates the overlay from a full-width shift back to its rest
                    // position. Unchecked pushes it from rest out to the full row width.
                    int width = contentView.getWidth();
                    if (isChecked) {
                        NotifyDataCenter.getInstance().saveInterception(interception);
                        ObjectAnimator.ofFloat(slideView, "translationX", width, 0).start();
                        NotificationOperationService.requestClearNotification(context);

                        PageEvent event = new PageEvent(SettingActivity.getPageId(), "7003", "4", "2",
                                interception.key);
                        DataReporter.getInstance().report(event);
                    } else {
                        NotifyDataCenter.getInstance().saveInterception(interception);
                        ObjectAnimator.ofFloat(slideView, "translationX", 0, width).start();

                        PageEvent event = new PageEvent(SettingActivity.getPageId(), "7003", "5", "2",
                                interception.key);
                        DataReporter.getInstance().report(event);
                    }
                }
            });

            // Once a width has been measured, every later bind reuses it. Until then, the overlay
            // position is set just before the first draw.
            if(translationOffset != 0) {
                if (interception.enabled) {
                    slideView.setTranslationX(0);
                } else {
                    slideView.setTranslationX(translationOffset);
                }
            } else {
                contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener is removed at once so the width is measured only on this
                        // first pass. Returning false cancels the current draw, so the row is
                        // first drawn with its final translation.
                        contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        translationOffset = contentView.getWidth();
                        if (interception.enabled) {
                            slideView.setTranslationX(0);
                        } else {
                            slideView.setTranslationX(translationOffset);
                        }
                        return false;
                    }
                });
            }
        }
    }


    /**
     * Row width in pixels, shared by all rows; 0 means it has not been measured yet.
     */
    int translationOffset;

}
