package com.ralrobex.spaceplus.setting.feedback.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

/**
 * Row holder; a click on the row or on its check box reports a selection to the adapter's
 * listener.
 */
class FeedbackItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final FeedbackItemAdapter adapter;

    TextView nameText;
    CheckBox checkBox;

    public FeedbackItemViewHolder(FeedbackItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameText = (TextView) itemView.findViewById(R.id.td);
        checkBox = (CheckBox) itemView.findViewById(R.id.te);
        itemView.setOnClickListener(this);
        // clicks on the check box go through the same selection logic as clicks on the row
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition() is the holder's position; NO_POSITION means the row is detached or pending layout,
        // so the click is ignored.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            int selectd = adapter.findSelectedIndex();
            if (adapter.listener != null) {
                int finalSelected;
                // A click on the row that is already selected reports -1, which deselects it; any
                // other row reports its own position.
                if (selectd == position) {
                    finalSelected = -1;
                } else {
                    finalSelected = position;
                }
                adapter.listener.onItemSelected(finalSelected);
            }
        }
    }


}
