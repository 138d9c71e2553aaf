/*
 * Frame layout that lets a ViewRevealManager transform the canvas around each child's drawing, so
 * reveal animations can reshape how children appear; setShouldReveal switches that transform on or
 * off for later draw passes, and ViewAnimationUtils reaches the manager through
 * getViewRevealManager.
 */
package com.ralrobex.spaceplus.junk.view.reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout implements RevealViewGroup {

	private static final String TAG = RevealFrameLayout.class.getSimpleName();
	/**
	 * Created in the three-argument constructor, which both shorter constructors chain to, so it
	 * is set for every instance.
	 */
	private ViewRevealManager manager;

	public RevealFrameLayout(Context context) {
		this(context, null);
	}

	public RevealFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RevealFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		manager = new ViewRevealManager();
	}

	private boolean mShouldReveal = true;

	public void setShouldReveal(boolean shouldReveal) {
		mShouldReveal = shouldReveal;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Stays false when drawing throws, so a failed child draw reports no further drawing.
		boolean more = false;
		try {
			if (mShouldReveal) {
				// The save and restore pair keeps the manager's transform for this child from
				// carrying over to the siblings drawn after it.
				canvas.save();
				manager.transform(canvas, child);
				more = super.drawChild(canvas, child, drawingTime);
				canvas.restore();
			} else {
				more = super.drawChild(canvas, child, drawingTime);
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError error) {
			System.gc();
		}
		return more;
	}

	@Override
	public ViewRevealManager getViewRevealManager() {
		return manager;
	}

}
