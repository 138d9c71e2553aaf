/*
 * Holds one process row of ProcessListAdapter. The views are looked up once when the holder is
 * built. The public fields are filled in on each bind, so a click handler can tell which list
 * entry and package the holder shows.
 */
package com.ralrobex.spaceplus.boost.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.view.headerAdapter.InflatedViewHolder;

public class ProcessViewHolder extends InflatedViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView statusView;
    public TextView memoryView;
    public CheckBox checkBox;
    public View divider;
    /**
     * Index into the process list after the header offset is removed, not the adapter position.
     */
    public int position;
    public String packageName;
    /**
     * True only after a row tap in the current binding; it is reset to false on every bind.
     */
    public boolean userToggled = false;

    public ProcessViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.ri);
        nameView = (TextView) itemView.findViewById(R.id.rl);
        statusView = (TextView) itemView.findViewById(R.id.rc);
        memoryView = (TextView) itemView.findViewById(R.id.rj);
        checkBox = (CheckBox) itemView.findViewById(R.id.d7);
        divider = itemView.findViewById(R.id.j8);
    }
}
