package com.ralrobex.spaceplus.notify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that, while set to intercept, keeps every touch from its children (the settings below
 * a switch that is off).
 */
public class InterceptFrameLayout extends FrameLayout {

	private boolean intercept;

	public InterceptFrameLayout(Context context) {
		super(context);
	}

	public InterceptFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While intercepting, every event, the down included, goes to this frame's onTouchEvent,
		// so children never see the gesture.
		return intercept || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims the touch, so it does not pass on to views behind the frame
		// either.
		return intercept || super.onTouchEvent(event);
	}
}
