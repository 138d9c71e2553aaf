/*
 * A TextView that always reports itself focused and passes only focus-gain events to its
 * superclass. TextView's marquee scrolling, which needs a focused or selected view, therefore runs
 * even when the view lacks real focus, and focus loss never stops it.
 */
package com.ralsadex.applock.module.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {


    public MarqueeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(final Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
    	if (focused) {
    		super.onFocusChanged(focused, direction, previouslyFocusedRect);
    	}
    }

    @Override
    public void onWindowFocusChanged(final boolean focused) {
    	if (focused) {
    		super.onWindowFocusChanged(focused);
    	}
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
