package com.ralrobex.spaceplus.setting.feedback.dialog;

/**
 * a interface used when user selects an item in the dialog
 */
public interface FeedbackDialogListener {


    /**
     * @param selectedIndex  the selected index. -1 means no item is selected
     */
    void  onItemSelected(int selectedIndex);

}
