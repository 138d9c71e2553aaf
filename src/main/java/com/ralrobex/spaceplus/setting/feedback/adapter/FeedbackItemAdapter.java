/*
 * Binds a list of FeedbackItemBean to rows that show each item's name and a check box mirroring
 * its isSelected flag. The adapter holds the caller's list by reference, so selection changes made
 * on those same beans appear after the owner calls notifyDataSetChanged. Row clicks are handled by
 * FeedbackItemViewHolder, which asks findSelectedIndex for the current choice and reports the new
 * index through the package-visible listener field.
 */
package com.ralrobex.spaceplus.setting.feedback.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.feedback.bean.FeedbackItemBean;

import java.util.List;

/**
 * A RecyclerView Adapter listing FeedbackItemBean entries, each with a check box; at most one
 * item is selected at a time.
 */
public class FeedbackItemAdapter extends RecyclerView.Adapter<FeedbackItemViewHolder> {

    private List<FeedbackItemBean> items;

    FeedbackAdapterListener listener;

    public void setListener(FeedbackAdapterListener listener) {
        this.listener = listener;
    }

    public FeedbackItemAdapter(List<FeedbackItemBean> items) {
        this.items = items;
    }

    @Override
    public FeedbackItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eg, parent, false);
        return new FeedbackItemViewHolder(this, root);
    }

    @Override
    public void onBindViewHolder(FeedbackItemViewHolder holder, int i) {
        // The check state is set on every bind, so a recycled row never keeps the previous row's
        // check mark.
        FeedbackItemBean item = items.get(i);
        holder.nameText.setText(item.fbItemName);
        holder.checkBox.setChecked(item.isSelected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Returns the first index whose isSelected is true, or -1 for an empty list or no selection;
     * for flags [false, true, true] it returns 1.
     */
    public int findSelectedIndex() {
        int selectd = -1;
        for (int i = 0; i < items.size(); i ++) {
            if (items.get(i).isSelected) {
                selectd = i;
                break;
            }
        }
        return selectd;
    }

}
