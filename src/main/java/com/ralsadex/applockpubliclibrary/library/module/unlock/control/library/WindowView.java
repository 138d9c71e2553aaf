/*
 * Root container for an overlay lock window, either inflated from a layout id or wrapping an
 * existing view, that reports each dispatched key event to an optional listener.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class WindowView extends RelativeLayout {
	
	private WindowView$OnKeyDownListener mListener;
	public WindowView(Context context, int id) {
		super(context);
		init(context, id);
	}
	
	public WindowView(Context context, View view){
		super(context);
		addView(view);
	}
	
	public WindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WindowView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void init(Context context, int layoutId) {
		inflate(context, layoutId, this);
	}
	
	public void setOnkeyDownListener(WindowView$OnKeyDownListener listener){
		mListener = listener;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(mListener != null){
			mListener.onKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}
	
}
