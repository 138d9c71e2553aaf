package com.ralrobex.spaceplus.notify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows can be swiped sideways. A swipe that uncovers the whole menu opens it and
 * tells the OnMenuOpenListener; a shorter one lets the row go back.
 */
public class SwipeMenuListView extends ListView {

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnMenuOpenListener openMenuListener;
	private OnViewTouchListener viewTouchListener;
	/**
	 * Set when the data changed, so rows are rebuilt rather than reused; cleared by the owner on
	 * the next touch.
	 */
	private boolean refresh;

	private final int touchSlop;
	private float downX;
	private float downY;
	private int touchPosition = INVALID_POSITION;
	private SwipeMenuLayout touchView;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The slop is scaled to the screen density, so swipes need the same physical distance on
		// every device.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter is wrapped, so rows are SwipeMenuLayouts. Null clears the list.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public SwipeMenuCreator getMenuCreator() {
		return menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public OnMenuItemClickListener getOnMenuItemClickListener() {
		return menuItemClickListener;
	}

	public void setOnOpenMenuListener(OnMenuOpenListener listener) {
		this.openMenuListener = listener;
	}

	public void setViewTouch(OnViewTouchListener listener) {
		this.viewTouchListener = listener;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public boolean isRefresh() {
		return refresh;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// Off any row this gives INVALID_POSITION (-1). getChildAt then gets a negative index
			// and returns null, so no swipe can start.
			touchPosition = pointToPosition((int) downX, (int) downY);
			// Child index is position minus the first visible one. For example, position 12 with
			// 10 first visible is child 2.
			View child = getChildAt(touchPosition - getFirstVisiblePosition());
			touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			if (viewTouchListener != null) {
				viewTouchListener.onViewTouch(refresh);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A move mostly sideways and longer than the touch slop starts a swipe.
	 */
	private boolean startsSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// Once started, a swipe lasts until up or cancel. dx > dy leaves vertical moves to the
		// list's scrolling. For example, with a slop of 16, a move of 20 across and 5 down starts
		// a swipe.
		if (!swiping && touchView != null && dx > touchSlop && dx > dy) {
			swiping = true;
			// ListView gets a cancel, so it drops the pressed state and any click or scroll it had
			// begun.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claiming the move here takes the gesture from the row's children once a swipe starts.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (startsSwipe(ev)) {
					// The row follows the finger from the down point, so the distance covered
					// within the slop already shows.
					touchView.swipe(ev.getX() - downX);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					float dx = ev.getX() - downX;
					// Opens only on ACTION_UP after at least the menu width. For example, 250 px
					// against a 220 px menu opens it. A cancel always closes.
					if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) >= touchView.getMenuWidth()) {
						touchView.open(dx > 0);
						if (openMenuListener != null) {
							openMenuListener.onMenuOpen(touchPosition, dx > 0);
						}
					} else {
						touchView.close();
					}
					// Consumed, so ListView does not turn the end of a swipe into a click.
					return true;
				}
				break;
			default:
				break;
		}
		// Anything that is not a swipe goes to ListView for scrolling and clicks.
		return super.onTouchEvent(ev);
	}
}
