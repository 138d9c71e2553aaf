package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomGridLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context) {
        super(context);
    }

    /**
     * While false, the overridden canScrollVertically() returns false whatever the superclass would report.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // 关闭滚动时不允许滚动
        return scrollEnabled && super.canScrollVertically();
    }

}
