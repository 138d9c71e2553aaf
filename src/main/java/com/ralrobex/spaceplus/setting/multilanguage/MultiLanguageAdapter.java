/*
 * Binds the activity's language list to rows, showing each display name and a check mark on the
 * row whose index matches the saved position.
 */
package com.ralrobex.spaceplus.setting.multilanguage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;

 class MultiLanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {
    final MultiLanguageActivity activity;

    MultiLanguageAdapter(MultiLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.f8, parent, false);
        LanguageViewHolder holder = new LanguageViewHolder(activity, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.nameText.setText(activity.languages.get(position).getDisplayName(activity));
        // Read from preferences on every bind, so after notifyDataSetChanged each row reflects the
        // latest choice; a saved 3 checks row 3 and hides the icon on all others.
        final int selected = activity.getSavedPosition();
        // Every branch sets visibility explicitly because a recycled holder may still carry a
        // shown check from an earlier row.
        if  (-1 != selected){
            if (position == selected) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);

            }
        }else {
            holder.checkIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return activity.languages.size();
    }
}
