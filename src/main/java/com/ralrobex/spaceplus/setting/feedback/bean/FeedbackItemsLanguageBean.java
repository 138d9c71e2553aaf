/*
 * Groups the feedback items offered for one language value; toString joins both fields and ends
 * with Object's default string for this instance.
 */
package com.ralrobex.spaceplus.setting.feedback.bean;

import java.util.ArrayList;

public class FeedbackItemsLanguageBean {
    public String language;
    public ArrayList<FeedbackItemBean> fbItems;

    @Override
    public String toString() {
        return "FeedbackItemsResultBean{" +
                "language=" + language +
                "fbItems=" + fbItems +
                "} " + super.toString();
    }
}
