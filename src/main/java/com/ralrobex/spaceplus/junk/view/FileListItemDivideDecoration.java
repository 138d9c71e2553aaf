/*
 * Draws a thin horizontal divider under each visible list row, inset from the left so it starts
 * past a leading image column. getItemOffsets reserves the divider height below every row, and
 * onDraw paints a rectangle of the given color into that gap.
 */
package com.ralrobex.spaceplus.junk.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class FileListItemDivideDecoration extends RecyclerView.ItemDecoration {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RecyclerView mRecyclerView;
	private int mDivideHeight;
	private int paddingLeft = ResourceUtils.getDimensionPixelOffset2(R.dimen.qh);
	private int imageLength = ResourceUtils.getDimensionPixelOffset2(R.dimen.qg);
	private int paddingRight = (int) (12 * SpaceApplication.getContext().getResources().getDisplayMetrics().density);
	/**
	 * Left inset of the divider is the left padding plus the image width plus 12dp in pixels; at
	 * density 2.0 that last gap is 24px.
	 */
	private int left = paddingLeft + imageLength + paddingRight;

	public FileListItemDivideDecoration(RecyclerView recyclerView, int divideHeight, int divideColor) {
		mRecyclerView = recyclerView;
		mDivideHeight = divideHeight;
		paint.setColor(divideColor);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mRecyclerView.getChildAt(i);
			// Each rectangle runs from the inset to the full list width, from the row's bottom
			// edge down by the divider height.
			c.drawRect(left, view.getBottom(), mRecyclerView.getWidth(), view.getBottom() + mDivideHeight, paint);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Only the bottom offset is set, so each row's gap matches the strip onDraw fills.
		outRect.bottom = mDivideHeight;
	}

}
