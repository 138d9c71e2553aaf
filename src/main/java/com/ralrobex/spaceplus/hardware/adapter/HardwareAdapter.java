/*
 * Adapter that turns a list of (view type, payload) pairs into rows of three holder kinds. The
 * pair's first value is both the view type RecyclerView uses to pick and recycle holders and the
 * key for which holder class is created and cast on bind. Each holder receives the entire list
 * rather than its own entry, and reads the entry it needs by fixed index.
 */
package com.ralrobex.spaceplus.hardware.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.hardware.holder.BaseViewHolder;
import com.ralrobex.spaceplus.hardware.status.DetailViewHolder;
import com.ralrobex.spaceplus.hardware.status.ExpandableViewHolder;
import com.ralrobex.spaceplus.hardware.status.HardwareStatusCard;

import java.util.List;

public class HardwareAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;

    /**
     * The caller's list itself, not a copy, so later changes the caller makes to it show up in the
     * count and in binding.
     */
    List<Pair<Integer, Object>> items;

    public HardwareAdapter(Context context, List<Pair<Integer, Object>> objects) {
        this.context = context;
        this.items = objects;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        View view = null;
        switch (viewType) {
        case 0:
            view = LayoutInflater.from(context).inflate(R.layout.e4, parent, false);
            baseViewHolder = new DetailViewHolder(view, context);
            break;
        case 1:
            // Inflated with no parent, so unlike the other two cases the layout root's layout_
            // attributes are not resolved against the RecyclerView.
            view = View.inflate(context, R.layout.e8, null);
            baseViewHolder = new HardwareStatusCard(view, context);
            break;
        case 2:
            view = LayoutInflater.from(context).inflate(R.layout.e6, parent, false);
            baseViewHolder = new ExpandableViewHolder(view, context);
            break;

        default:
            break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Reads the same pair value as getItemViewType, so the cast matches the holder made for
        // that type; types other than 0, 1 and 2 bind nothing.
        switch (items.get(position).first) {
        case 0:
            DetailViewHolder detailHolder = (DetailViewHolder) holder;
            detailHolder.bind(items);
            break;
        case 1:
            HardwareStatusCard textHolder = (HardwareStatusCard) holder;
            textHolder.bind(items);
            break;
        case 2:
            ExpandableViewHolder expandableViewHolder = (ExpandableViewHolder) holder;
            expandableViewHolder.bind(items);
            break;
        default:
            break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).first;
    }

}
