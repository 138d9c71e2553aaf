package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list whose top group stays pinned as a header above the rows while the user
 * scrolls, and whose scrolling can be observed. The screen draws the pinned header itself: it is
 * told which group is at the top, when the header is to be hidden, and how far the next group
 * pushes it up.
 */
public class StickyObservableExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * The screen that shows the pinned header.
     */
    public interface OnHeaderUpdateListener {
        void hideHeaderView();

        /**
         * The group at the top; dataChanged asks for the header to be bound again.
         */
        void updatePinnedHeader(int groupPosition, boolean dataChanged);

        int getHeaderHeight();

        /**
         * How far the header is pushed up by the group below (zero or negative).
         */
        void onTopTrans(int translationY);
    }

    private OnHeaderUpdateListener headerListener;
    private ObservableScrollViewCallbacks scrollCallbacks;
    private boolean shouldDrawHead = false;
    private boolean disableScroll = false;
    private boolean firstScroll;
    private boolean dragging;
    /**
     * -1 so the first onScroll always reports a change.
     */
    private int prevScrollY = -1;
    private int downScrollY = 0;
    private int prevFirstVisible = 0;
    private int scrolledBase = 0;
    /**
     * Row heights by flat position, kept after rows scroll away, since the list only holds views
     * for the rows on screen.
     */
    private final SparseIntArray childHeights = new SparseIntArray();

    public StickyObservableExpandListView(Context context) {
        super(context);
        init();
    }

    public StickyObservableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickyObservableExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerListener = listener;
        if (listener == null) {
            return;
        }
        updateHeader(false);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        scrollCallbacks = callbacks;
    }

    /**
     * The pinned header is shown only while this is set.
     */
    public void setShouldDrawHead(boolean draw) {
        shouldDrawHead = draw;
        // When drawing is on, the header is bound again with dataChanged set; updateHeader ignores
        // a missing listener.
        if (!draw && headerListener != null) {
            headerListener.hideHeaderView();
        } else {
            updateHeader(true);
        }
    }

    /**
     * Stops the user from scrolling, as while the list is being cleaned.
     */
    public void setDisableScroll(boolean disable) {
        disableScroll = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is caught while intercepting because a child may take the touch, and
        // onTouchEvent would then never see it. The scroll position at the down decides the
        // direction on release.
        if (scrollCallbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            downScrollY = getCurrentScrollY();
            scrollCallbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Moves are swallowed so the list cannot be dragged, while taps still reach it.
        if (disableScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        if (scrollCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    firstScroll = false;
                    scrollCallbacks.onUpOrCancelMotionEvent(scrollState());
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private ScrollState scrollState() {
        int y = getCurrentScrollY();
        if (y > downScrollY) {
            return ScrollState.UP;
        } else if (y < downScrollY) {
            return ScrollState.DOWN;
        }
        return ScrollState.STOP;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header follows every scroll, with or without scroll callbacks.
        updateHeader(false);
        if (scrollCallbacks == null || getChildCount() == 0) {
            return;
        }
        int scrollY = getCurrentScrollY();
        // Only real changes are reported, so repeated onScroll calls at one position send nothing.
        if (scrollY != prevScrollY) {
            scrollCallbacks.onScrollChanged(scrollY, firstScroll, dragging);
            if (firstScroll) {
                firstScroll = false;
            }
            prevScrollY = scrollY;
        }
    }

    /**
     * The distance scrolled from the top, from the heights of the rows seen so far.
     */
    public int getCurrentScrollY() {
        int first = getFirstVisiblePosition();
        View child = getChildAt(0);
        if (child == null) {
            return 0;
        }
        // Remembers the height of every row on screen before measuring the jump of the top row.
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != null) {
                childHeights.put(first + i, c.getHeight());
            }
        }
        // When the top row changes, the heights of the rows passed over are added or taken away. A
        // row never seen counts as high as the current top row. Example: top row 2 to 4 with rows
        // 2 and 3 at 100 and 120 adds 220.
        if (first != prevFirstVisible) {
            int base = scrolledBase;
            if (first > prevFirstVisible) {
                for (int i = prevFirstVisible; i < first; i++) {
                    base += childHeights.get(i, child.getHeight());
                }
            } else {
                for (int i = first; i < prevFirstVisible; i++) {
                    base -= childHeights.get(i, child.getHeight());
                }
            }
            // Clamped at 0 so guessed heights cannot make the offset negative.
            scrolledBase = Math.max(0, base);
            prevFirstVisible = first;
        }
        // At the first row the base is exactly 0, which clears any drift from guessed heights.
        if (first == 0) {
            scrolledBase = 0;
        }
        // The top row's top is 0 or negative, so subtracting it adds its hidden part. Example:
        // base 220, top -30 gives 250.
        return scrolledBase - child.getTop();
    }

    private void updateHeader(boolean dataChanged) {
        if (headerListener == null) {
            return;
        }
        if (!shouldDrawHead || getExpandableListAdapter() == null || getChildCount() == 0) {
            headerListener.hideHeaderView();
            return;
        }
        // The header sits below whatever part of the screen's own header is still shown.
        int extra = scrollCallbacks != null ? Math.max(0, scrollCallbacks.computeExtraHeadOffsetsY()) : 0;
        int first = getFirstVisiblePosition();
        // The row just below the screen's own header. pointToPosition gives -1 on a divider or
        // gap, and then the first visible row is used.
        int top = pointToPosition(0, extra);
        long packed = getExpandableListPosition(top >= 0 ? top : first);
        int group = getPackedPositionGroup(packed);
        // Below 0 when that row is a list header or footer, which belongs to no group.
        if (group < 0) {
            headerListener.hideHeaderView();
            return;
        }
        headerListener.updatePinnedHeader(group, dataChanged);
        int headerHeight = headerListener.getHeaderHeight();
        int translation = 0;
        // Once the next group's row comes within the header's height below extra, the header moves
        // up by the overlap. Example: extra 0, header 60, next top 40 gives -20. A next group off
        // screen leaves it at 0.
        int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
        if (nextGroupFlat >= 0) {
            View next = getChildAt(nextGroupFlat - first);
            if (next != null && next.getTop() < extra + headerHeight) {
                translation = next.getTop() - extra - headerHeight;
            }
        }
        headerListener.onTopTrans(translation);
    }
}
