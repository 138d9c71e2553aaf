/*
 * Feeds the quick notification bar settings grid from the shared QuickNotifyConfig item list,
 * reading it fresh on every count, item and view request. Each cell shows a styled title and an
 * icon chosen by whether the item is default or checked. A tap on its container is passed to the
 * registered OnItemToggleListener, which decides whether the selection changes. Default items are
 * always drawn as selected and carry an extra hint after their title.
 */
package com.ralrobex.spaceplus.setting.notifybar;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class QuickNotifyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set through setListener; taps are dropped while it is null.
     */
    OnItemToggleListener listener;

    public QuickNotifyAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return QuickNotifyConfig.getInstance().getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return QuickNotifyConfig.getInstance().getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ItemViewHolder holder = null;
        // A null view means nothing to recycle, so the layout is inflated and its children cached
        // in a holder stored as the tag; otherwise the cached holder is reused.
        if (view == null) {
            holder = new ItemViewHolder(this);
            view = inflater.inflate(R.layout.f4, parent, false);
            holder.label = (TextView) view.findViewById(R.id.v6);
            holder.container = (FrameLayout) view.findViewById(R.id.va);
            holder.icon = (ImageView) view.findViewById(R.id.vb);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        NotifyItem item = (NotifyItem) getItem(position);

        // Default items ignore their checked flag and always get the selected styling plus the
        // hint suffix.
        if (QuickNotifyConfig.getInstance().isDefaultItem(item.id)) {
            holder.label.setText(buildLabel(true, true, ResourceUtils.getString3(item.titleRes)));
        } else {
            holder.label.setText(buildLabel(item.checked, false, ResourceUtils.getString3(item.titleRes)));
        }
        // The normal icon is used for default or checked items, the alternate icon for unchecked
        // ones.
        if (!QuickNotifyConfig.getInstance().isDefaultItem(item.id) && item.checked) {
            holder.icon.setBackgroundResource(item.iconRes);
        } else if (QuickNotifyConfig.getInstance().isDefaultItem(item.id)) {
            holder.icon.setBackgroundResource(item.iconRes);
        } else {
            holder.icon.setBackgroundResource(item.iconAltRes);
        }
        // A new listener is set on every bind so the captured position always matches the row this
        // recycled view now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemToggled(position);
                }
            }
        });
        return view;
    }

    /**
     * Returns the title with size and color spans; sizes are in dip because the second
     * AbsoluteSizeSpan argument is true.
     */
    private Spannable buildLabel(boolean checked, boolean isDefault, String title) {
        Spannable spanText = new SpannableString(title);
        int labelLength = title.length();
        int labelColor = ResourceUtils.getColor2(R.color.l0);
        if (isDefault) {
            int hintColor = ResourceUtils.getColor2(R.color.l3);
            String hintText = "(" + ResourceUtils.getString3(R.string.vb) + ")";
            // The hint is appended in parentheses; for a 4-character title and a 6-character hint,
            // the title spans cover 0 to 4 and the hint spans 4 to 10.
            spanText = new SpannableString(title + hintText);
            int hintLength = hintText.length();
            spanText.setSpan(new AbsoluteSizeSpan(12, true), 0,
                    labelLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(labelColor), 0, labelLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new AbsoluteSizeSpan(10, true),
                    labelLength, labelLength + hintLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new ForegroundColorSpan(hintColor),
                    labelLength, labelLength + hintLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Unchecked titles keep the 12dip size and differ from checked ones only in color.
            if (!checked) {
                int color = ResourceUtils.getColor2(R.color.kz);
                spanText.setSpan(new AbsoluteSizeSpan(12, true), 0,
                        labelLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(color), 0, labelLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanText.setSpan(new AbsoluteSizeSpan(12, true), 0,
                        labelLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(labelColor), 0, labelLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }

    public void setListener(OnItemToggleListener listener) {
        this.listener = listener;
    }
}
