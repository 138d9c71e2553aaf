/*
 * Linear layout with the same per-child reveal hook as RevealFrameLayout: while the reveal flag is
 * true, each child is drawn inside a canvas that the shared ViewRevealManager has transformed.
 */
package com.ralrobex.spaceplus.junk.view.reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RevealLinearLayout extends LinearLayout implements RevealViewGroup {

	/**
	 * Set once per instance through the constructor chain and handed out to ViewAnimationUtils.
	 */
	private ViewRevealManager manager;

	public RevealLinearLayout(Context context) {
		this(context, null);
	}

	public RevealLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RevealLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		manager = new ViewRevealManager();
	}

	private boolean mShouldReveal = true;

	public void setShouldReveal(boolean shouldReveal) {
		mShouldReveal = shouldReveal;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Returned as false if any exception escapes the child draw.
		boolean more = false;
		try {
			if (mShouldReveal) {
				// Saving before the transform keeps it limited to this one child.
				canvas.save();
				manager.transform(canvas, child);
				more = super.drawChild(canvas, child, drawingTime);
				canvas.restore();
			} else {
				more = super.drawChild(canvas, child, drawingTime);
			}
		} catch (Exception ex) {
		}
		return more;
	}

	@Override
	public ViewRevealManager getViewRevealManager() {
		return manager;
	}

}
