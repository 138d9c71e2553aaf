/*
 * Result payload carrying an update flag, a token and the item lists per language; toString joins
 * these with Object's default string.
 */
package com.ralrobex.spaceplus.setting.feedback.bean;

import java.util.ArrayList;

public class FeedbackItemsResultBean {
    public boolean updateFlag;
    public String token;
    public ArrayList<FeedbackItemsLanguageBean> items;

    @Override
    public String toString() {
        return "FeedbackItemsResultBean{" +
                "updateFlag=" + updateFlag +
                "token=" + token +
                "items=" + items +
                "} " + super.toString();
    }
}
