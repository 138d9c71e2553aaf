/*
 * LinearLayout subclass with no behaviour of its own. Its three constructors only forward to the
 * superclass, so it can be created in code or inflated from layout XML.
 */
package com.ralsadex.applockpubliclibrary.library.module.invaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CameraView extends LinearLayout {

	public CameraView(Context context) {
		super(context);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
