package com.ralrobex.spaceplus.notify.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.apps.go.clean.boost.master.R;

/**
 * One notification of the guide: a coloured app mark and two lines of text on a card.
 */
public class ItemView extends LinearLayout {

	private View colorView;

	public ItemView(Context context) {
		super(context);
	}

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		colorView = findViewById(R.id.notify_item_color);
	}

	public void setColorItem(int color) {
		// mutate() keeps the colour change from reaching other views that share this drawable's
		// state.
		Drawable background = colorView.getBackground().mutate();
		// A shape background keeps its shape and only takes the colour; any other background is
		// replaced by a plain colour.
		if (background instanceof GradientDrawable) {
			((GradientDrawable) background).setColor(color);
		} else {
			colorView.setBackgroundColor(color);
		}
	}

	/**
	 * 0 (clear) to 255 (opaque) for the card.
	 */
	public void setBackgroundAlpha(int alpha) {
		// The card's drawable is mutated for the same reason, so other cards keep their alpha.
		getBackground().mutate().setAlpha(alpha);
	}
}
