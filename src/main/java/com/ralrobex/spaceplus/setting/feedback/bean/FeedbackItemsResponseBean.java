/*
 * Response wrapper that adds a FeedbackItemsResultBean payload to whatever BaseBean holds;
 * toString appends the superclass string.
 */
package com.ralrobex.spaceplus.setting.feedback.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

public class FeedbackItemsResponseBean extends BaseBean {
    public FeedbackItemsResultBean data;


    @Override
    public String toString() {
        return "FeedbackItemsResponseBean{" +
                "data=" + data +
                "} " + super.toString();
    }
}
