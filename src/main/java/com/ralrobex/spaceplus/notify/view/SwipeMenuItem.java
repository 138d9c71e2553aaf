package com.ralrobex.spaceplus.notify.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a swipe menu: an icon on a background, so many pixels wide.
 */
public class SwipeMenuItem {

	private final Context context;
	private Drawable icon;
	private Drawable background;
	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setIcon(int resId) {
		// Loads the drawable at once, so resId must resolve with this context.
		this.icon = context.getResources().getDrawable(resId);
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setWidth(int width) {
		// In pixels. A width of 0 hides the item and adds nothing to the menu width.
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
