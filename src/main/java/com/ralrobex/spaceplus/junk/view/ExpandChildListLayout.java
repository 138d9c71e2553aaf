/*
 * Builds one ExpandChildListView row for each visible junk child in this layout and removes hidden
 * children from the caller's list.
 */
package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralrobex.spaceplus.junk.adapter.OnChildSelectListener;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;

import java.util.ArrayList;
import java.util.List;

public class ExpandChildListLayout extends LinearLayout {
    private Context mContext;
    private List<ExpandChildListView> expandChildList;

    public ExpandChildListLayout(Context context) {
        this(context, null);
    }

    public ExpandChildListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setmChildViewList(boolean isExpand,List<JunkChild> list, OnChildSelectListener callback) {
        // A null or empty list, or a collapsed group, leaves the current rows as they are.
        if (list == null || list.isEmpty() || !isExpand) {
            return;
        }
        removeAllViews();
        int size = list.size();
        // Hidden children are collected here and removed after the loop, so removal does not shift
        // the indices being read; the caller's list is changed in place.
        List<JunkChild> delList = new ArrayList<JunkChild>();
        for(int i = 0; i < size; i++) {
            JunkChild child = list.get(i);
            if (!child.hidden) {
                ExpandChildListView view = new ExpandChildListView(mContext);
                view.initChildView(child,callback);
                addView(view);
            } else {
                delList.add(child);
            }
        }
        list.removeAll(delList);
    }
}
