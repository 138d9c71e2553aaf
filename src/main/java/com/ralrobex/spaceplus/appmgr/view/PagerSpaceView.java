/*
 * Consumes every touch it receives, and relays only down and up events to an optional child group.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class PagerSpaceView extends View{

    private ViewGroup childGroup;

    public PagerSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int touchLimitY = ResourceUtils.getDimensionPixelOffset2(R.dimen.gk);
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches below touchLimitY are consumed here and the parent is asked to stop
        // intercepting, so they never reach childGroup.
        if(event.getY() > touchLimitY){
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        int action = event.getAction();
        if(childGroup != null){
            // Move events are not forwarded, so childGroup sees only press and release. The event
            // is reported as handled either way.
            if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP){
                childGroup.dispatchTouchEvent(event);
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setChildGroup(ViewGroup childGroup) {
        this.childGroup = childGroup;
    }
}
