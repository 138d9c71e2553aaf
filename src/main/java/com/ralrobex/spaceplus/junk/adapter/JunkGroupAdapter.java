/*
 * RecyclerView adapter for JunkGroupTitle rows, each showing a summary, an icon and, once ready, a
 * formatted size. selectedCount works as the row state. At 0 the row shows a running loading view
 * and hides the arrow. At 1 the loading stops, the size appears, and the arrow shows only when the
 * size is positive. Row clicks reach the package-visible listener through GroupViewHolder.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.List;

public class JunkGroupAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<JunkGroupTitle> groups;

    /**
     * GroupViewHolder reads this on each click; code in the same package assigns it.
     */
    JunkItemActionListener listener;

    public JunkGroupAdapter(Context context, List<JunkGroupTitle> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupHolder((GroupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupHolder(parent, viewType);
    }


    public GroupViewHolder createGroupHolder(ViewGroup parent, int viewType) {
        // Each holder gets a new view inflated from layout e3 with no parent.
        View view = View.inflate(context, R.layout.e3, null);
        return new GroupViewHolder(this, view);
    }

    public void bindGroupHolder(final GroupViewHolder holder,
                                final int position) {
        JunkGroupTitle item = groups.get(position);
        holder.titleText.setText(item.summary);
        holder.icon.setImageResource(item.iconResId);
        // Values other than 0 and 1 leave the recycled views as they were.
        if (item.selectedCount == 0) {
            holder.loading.setVisibility(View.VISIBLE);
            holder.loading.loading();
            holder.arrow.setVisibility(View.GONE);
        } else if (item.selectedCount == 1) {
            holder.loading.setVisibility(View.GONE);
            holder.loading.stop();
            holder.sizeText.setText(SizeFormatter.formatSize(item.size));
            // At size 0 the arrow is INVISIBLE rather than GONE, so it still takes up its space in
            // the row.
            if (item.size > 0) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
