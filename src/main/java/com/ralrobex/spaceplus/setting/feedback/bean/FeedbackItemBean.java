/*
 * Serializable holder for one feedback choice: id, display name and selection flag; the copy
 * constructor copies all three, so a copy's selection changes independently.
 */
package com.ralrobex.spaceplus.setting.feedback.bean;

import java.io.Serializable;

public class FeedbackItemBean implements Serializable {
    public int fbItemId;
    public String fbItemName;
    //records the user's selection
    public boolean isSelected = false;

    public FeedbackItemBean(int id, String name) {
        fbItemId = id;
        fbItemName = name;
    }

    public FeedbackItemBean(FeedbackItemBean bean) {
        fbItemId = bean.fbItemId;
        fbItemName = bean.fbItemName;
        isSelected = bean.isSelected;
    }
}
