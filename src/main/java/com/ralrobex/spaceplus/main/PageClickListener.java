/*
 * Turns a tap on a guide indicator into a page change, using the integer tag that the guide stored
 * on that indicator.
 */
package com.ralrobex.spaceplus.main;

import android.view.View;

class PageClickListener implements View.OnClickListener {
	final GuideActivity activity;

	PageClickListener(GuideActivity paramGuidePagerActivity) {
		activity = paramGuidePagerActivity;
	}

	@Override
	public void onClick(View paramView) {
		int i = ((Integer) paramView.getTag()).intValue();
		activity.setPage(i);
		activity.updateIndicators(i);
	}
}
