/*
 * Receives the clicked view and its list position, as RecommendViewHolder reports action clicks.
 */
package com.ralrobex.spaceplus.antivirus;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
