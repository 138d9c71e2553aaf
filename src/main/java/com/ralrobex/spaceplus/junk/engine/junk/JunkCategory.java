/*
 * Holds a request and its result items for one junk category; addItems creates the list on first
 * use, then appends.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;

import java.util.ArrayList;
import java.util.List;

public class JunkCategory {
    public JunkRequest request;
    public ArrayList<BaseJunkBean> items;

    public void addItems(List<BaseJunkBean> more) {
        if (items == null) {
            items = new ArrayList<BaseJunkBean>();
        }
        items.addAll(more);
    }
}
