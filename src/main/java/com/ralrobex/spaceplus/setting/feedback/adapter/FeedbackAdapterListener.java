package com.ralrobex.spaceplus.setting.feedback.adapter;

/**
 * Implementations receive a position from the adapter, or -1 when the click cleared the current
 * selection.
 */
public interface FeedbackAdapterListener {

    /**
     * @param selectedIndex  the selected index. -1 means no item is selected
     */
    void onItemSelected(int selectedIndex);

}
