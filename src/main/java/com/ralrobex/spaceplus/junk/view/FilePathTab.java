/*
 * Horizontally scrolling bar that shows a path as a row of clickable text tabs, each followed by a
 * separator icon. Tabs are cleared with removeAllTabs and appended with addTextTab. The click
 * listener must be set before tabs are added, because each new tab copies it when created. Sizes
 * start from dp defaults that styled attributes can override in the constructor. When expansion is
 * on, onMeasure may switch the tabs to an equal-weight layout once per data change.
 */
package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class FilePathTab extends HorizontalScrollView {
	public static final String FILE_PATH_TAB = "file_path_tab";
	// @formatter:off
	private static final int[] ATTRS = new int[] { android.R.attr.textSize, android.R.attr.textColor, android.R.attr.textStyle };
	// @formatter:on
	private int mCurrentPosition = 0;
	private int mTabCount;

	/**
	 * Zero width with weight 1 makes tabs share the container's width equally.
	 */
	private LinearLayout.LayoutParams mExpandedTabLayoutParams;

	/**
	 * Set once onMeasure has decided on expansion; notifyDataSetChanged resets it so the check
	 * runs again after the tabs change.
	 */
	private boolean mCheckedTabWidths = false;
	private boolean mShouldExpand = false;
	private OnClickListener mClickListener;

	private LinearLayout mTabsContainer;	
	/**
	 * Given in dp here and converted to pixels in the constructor; the text size below stays in
	 * sp.
	 */
	private int pathtab_textview_margin = 7;
	private float pathtab_textview_size = 12;
	private int pathtab_imageview_width = 10;
	
	public FilePathTab(Context context) {
		this(context, null);
	}

	public FilePathTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilePathTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		setWillNotDraw(false); // 默认情况下会调用onDraw
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mTabsContainer);
		mExpandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		// Defaults are converted to pixels before they serve as fallbacks for the styled lookup,
		// so both paths yield pixel values.
		pathtab_textview_margin =  ScreenUtil.dpToPx(context, pathtab_textview_margin);
		pathtab_imageview_width = ScreenUtil.dpToPx(context, pathtab_imageview_width);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		a.recycle();
		 // Indices follow the StyleableIds.FilePathTab order: 0 is the margin, 1 the text size, 2
		 // the icon width.
		 a = context.obtainStyledAttributes(attrs, StyleableIds.FilePathTab);
		 pathtab_textview_margin = a.getDimensionPixelSize(0, pathtab_textview_margin);
		 pathtab_imageview_width = a.getDimensionPixelSize(2, pathtab_imageview_width);
		 if (a.hasValue(1)) {
			 // The attribute is read as pixels and turned back into sp, because setTextSize in
			 // addTextTab uses the default sp unit.
			 pathtab_textview_size = ScreenUtil.pxToSp(context, a.getDimension(1, pathtab_textview_size));
		 }
		a.recycle();
	}

	public void notifyDataSetChanged() {
		mCheckedTabWidths = false;
	}

	@Override
	public void setOnClickListener(OnClickListener lis) {
		mClickListener = lis;
	}

	public int getTabCount() {
		return mTabCount;
	}

	public void removeAllTabs() {
		mTabsContainer.removeAllViews();
		mTabCount = 0;
		notifyDataSetChanged();
	}

	/**
	 * Each call adds two children, a text tab and then its separator icon, while mTabCount grows
	 * by one, so the container holds twice as many children as the tab count.
	 */
	public void addTextTab(int position, String title, String tag) {
		TextView textView = new TextView(getContext());
		textView.setText(title);
		textView.setFocusable(true);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setTextColor(ResourceUtils.getColor2(R.color.o3));
		textView.setTextSize(pathtab_textview_size);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		
		params.leftMargin = pathtab_textview_margin;
		params.rightMargin = pathtab_textview_margin;
		textView.setLayoutParams(params);
		textView.setOnClickListener(mClickListener);
		// The tag travels with the view, so the shared click listener can read it from whichever
		// tab was tapped.
		textView.setTag(tag);
		
		mTabsContainer.addView(textView);

		ImageView iconView = new ImageView(getContext());
		iconView.setImageResource(R.drawable.lw);
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(pathtab_imageview_width, LayoutParams.MATCH_PARENT);
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		iconView.setLayoutParams(iconParams);

		mTabsContainer.addView(iconView);
	
		mTabCount++;
	}

	public void setCurrentPosition(int position) {
		// 如果这里设置了超出范围的，将不会记录这个position
		if (position >= 0 && position <= mTabCount) {
			mCurrentPosition = position;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Nothing is done unless expansion is on and the width is bounded, since a scrolling
		// parent can measure with UNSPECIFIED.
		if (!mShouldExpand || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			return;
		}
		int myWidth = getMeasuredWidth();
		int childWidth = 0;
		for (int i = 0; i < mTabCount; i++) {
			childWidth += mTabsContainer.getChildAt(i).getMeasuredWidth();
		}
		// Tabs are widened only when their summed widths fit: 300px of tabs in a 480px bar get
		// weighted params, while 600px keep wrap_content and scroll. In both cases the flag is
		// set, so the check waits for notifyDataSetChanged.
		if (!mCheckedTabWidths && childWidth > 0 && myWidth > 0) {
			if (childWidth <= myWidth) {
				for (int i = 0; i < mTabCount; i++) {
					mTabsContainer.getChildAt(i).setLayoutParams(mExpandedTabLayoutParams);
				}
			}
			mCheckedTabWidths = true;
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		// Requests a new layout so onMeasure evaluates expansion again.
		requestLayout();
	}
}
