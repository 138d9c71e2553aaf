/*
 * Click handler for the expand row and its icon. Each click reports, updates the views, then flips
 * the expanded flag; the first two calls read the flag before it flips.
 */
package com.ralrobex.spaceplus.hardware.status;

import android.view.View;

import com.apps.go.clean.boost.master.R;

class ExpandClickListener implements View.OnClickListener {
    final ExpandableViewHolder owner;

    ExpandClickListener(ExpandableViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sk:
            case R.id.sl:
                owner.reportExpandEvent();
                owner.updateExpandState();
                owner.toggleExpanded();
                break;
            default:
                break;
        }
    }
}
