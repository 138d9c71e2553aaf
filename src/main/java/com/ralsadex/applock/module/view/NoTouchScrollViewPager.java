/*
 * A ViewPager whose swiping can be turned off with setScanScroll(false). While it is off, both
 * touch methods return false without calling the superclass, so pages change only through code and
 * touches go to the children.
 */
package com.ralsadex.applock.module.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoTouchScrollViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public NoTouchScrollViewPager(Context context) {
        super(context);
    }

    public NoTouchScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setScanScroll(boolean scrollable) {
        this.scrollEnabled = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }
}
