package com.ralrobex.spaceplus.setting.history.view.expandable.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a group row; it knows whether its group is open.
 */
public class GroupItemHolder extends RecyclerView.ViewHolder {

    /**
     * The last state given to updateArrow or animateArrow.
     */
    protected boolean expanded;

    public GroupItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the state at once, when the row is bound.
     */
    public void updateArrow(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Shows the state change as the user opens or closes the group.
     */
    public void animateArrow(boolean expanded) {
        // Here it only records the state, the same as updateArrow; any animation belongs in a
        // subclass.
        this.expanded = expanded;
    }
}
