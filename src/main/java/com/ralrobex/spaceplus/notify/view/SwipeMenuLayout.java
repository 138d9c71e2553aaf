package com.ralrobex.spaceplus.notify.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's row on top of its menu. A swipe moves the row
 * aside and shows the menu on the side it uncovers.
 */
public class SwipeMenuLayout extends FrameLayout {

	private View contentView;
	private final LinearLayout menuView;
	private final SwipeMenu menu;
	private final SwipeMenuListView listView;
	private int position;

	public SwipeMenuLayout(View contentView, SwipeMenu menu, SwipeMenuListView listView) {
		super(menu.getContext());
		this.menu = menu;
		this.listView = listView;
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		menuView = new LinearLayout(menu.getContext());
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			// i is fixed in the click listener, so it matches the item's place in SwipeMenu.
			menuView.addView(createItemView(menu.getContext(), items.get(i), i));
		}
		menuView.setVisibility(View.INVISIBLE);
		addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		// Added last, so the content draws above the menu and covers it while unmoved.
		setContentView(contentView);
	}

	private View createItemView(Context context, SwipeMenuItem item, final int index) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.CENTER);
		view.setImageDrawable(item.getIcon());
		view.setBackground(item.getBackground());
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnMenuItemClickListener listener = listView.getOnMenuItemClickListener();
				if (listener != null) {
					// position is read at click time, so it follows the latest setPosition after
					// reuse.
					listener.onMenuItemClick(position, menu, index);
				}
				// Closes only after the listener has run.
				close();
			}
		});
		view.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentView(View view) {
		if (contentView != null) {
			// Only the content is swapped. The menu stays the first child, and the new view goes
			// on top.
			removeView(contentView);
		}
		contentView = view;
		addView(view);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Sum of the item widths. For example, items of 120 and 100 px give 220. SwipeMenuListView
	 * uses this as the distance needed to open.
	 */
	public int getMenuWidth() {
		int width = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			width += item.getWidth();
		}
		return width;
	}

	/**
	 * Moves the row by dx pixels; a positive dx shows the menu on the left.
	 */
	public void swipe(float dx) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuView.getLayoutParams();
		// The menu sits on the side the content uncovers: left for positive dx, right otherwise.
		// The params are reset only on change, because setLayoutParams asks for a new layout.
		int gravity = dx > 0 ? Gravity.LEFT : Gravity.RIGHT;
		if (params.gravity != gravity) {
			params.gravity = gravity;
			menuView.setLayoutParams(params);
		}
		menuView.setVisibility(dx == 0 ? View.INVISIBLE : View.VISIBLE);
		// Only the content moves. Translation leaves the layout alone, so the row keeps its size.
		contentView.setTranslationX(dx);
	}

	/**
	 * Leaves the menu fully shown on the swiped side.
	 */
	public void open(boolean rightSwipe) {
		swipe(rightSwipe ? getMenuWidth() : -getMenuWidth());
	}

	public void close() {
		swipe(0);
	}
}
