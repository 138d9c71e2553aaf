package com.ralrobex.spaceplus.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off, and which drops the multi-touch events that make the
 * support ViewPager throw "pointerIndex out of range".
 */
public class ViewPagerFixed extends ViewPager {
    private boolean noScroll = false;

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false from both hooks leaves touches to the parent and children, so the pager
        // stays on its current page.
        if (noScroll) {
            return false;
        }
        // The exception is swallowed and the event counts as not handled. The event is dropped
        // rather than crashing.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (noScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
