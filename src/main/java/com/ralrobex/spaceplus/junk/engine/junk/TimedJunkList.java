/*
 * Pairs a junk list, kept by reference, with the wall-clock time in milliseconds at which this
 * object was created.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;

import java.util.ArrayList;

public class TimedJunkList {

    public ArrayList<BaseJunkBean> items;
    public long timestamp;

    public TimedJunkList(ArrayList<BaseJunkBean> items) {
        this.items = items;
        this.timestamp = System.currentTimeMillis();
    }

}
