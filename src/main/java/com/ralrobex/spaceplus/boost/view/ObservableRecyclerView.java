/*
 * RecyclerView that estimates how far its content has scrolled vertically and reports it to one
 * callback slot plus a list of extra callbacks. onScrollChanged stores the height of each visible
 * row by adapter position. As the first visible position changes, it adds or subtracts the heights
 * of rows that left or entered view to keep a running offset, from which currentScrollY and an UP,
 * DOWN or STOP state follow. Touch handlers report down and up or cancel, and at the top a drag
 * may be offered to a parent. None of this runs while both the slot and the list are null.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.junk.view.ObservableScrollViewCallbacks;
import com.ralrobex.spaceplus.junk.view.ScrollState;
import com.ralrobex.spaceplus.junk.view.Scrollable;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义RecyclerView 实现滚动监听回调
 */
public class ObservableRecyclerView extends RecyclerView implements Scrollable {

    /**
     * Shared by all instances; it stays 22 unless detectApiLevel catches an Error, which drops it
     * to 21 and routes getChildAdapterPosition to getChildPosition.
     */
    private static int apiLevel = 22;
    private int prevFirstVisiblePosition;
    /**
     * Height of the row that was first visible; it is -1 until measured and is clamped to at least
     * 0 after each tracked scroll.
     */
    private int firstChildHeight = -1;
    private int scrollOffset;
    private int previousScrollY;
    private int currentScrollY;
    /**
     * Last seen height per adapter position, used for rows scrolled past between two scroll
     * events.
     */
    private SparseIntArray childHeights;
    private ObservableScrollViewCallbacks scrollViewCallbacks;
    private List<ObservableScrollViewCallbacks> callbacksList;
    private ScrollState scrollState;
    /**
     * Set on ACTION_DOWN, forwarded with the next scroll report, then cleared.
     */
    private boolean firstScroll;
    /**
     * True once a move has been handed to the parent; further moves near the top return false
     * until up or cancel resets it.
     */
    private boolean dispatchedToParent;
    private boolean isTouching;
    private MotionEvent lastMotionEvent;
    /**
     * Parent that is offered drags at the top; when this is null the direct parent is used.
     */
    private ViewGroup touchInterceptionViewGroup;

    public ObservableRecyclerView(Context context) {
        super(context);
        initialize();
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Expects the object built by onSaveInstanceState; the tracking fields are copied back before
     * the RecyclerView part is restored from getSuperState.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        ObservableRecyclerView$SavedState savedState = (ObservableRecyclerView$SavedState) state;
        this.prevFirstVisiblePosition = savedState.prevFirstVisiblePosition;
        this.firstChildHeight = savedState.firstChildHeight;
        this.scrollOffset = savedState.scrollOffset;
        this.previousScrollY = savedState.previousScrollY;
        this.currentScrollY = savedState.currentScrollY;
        this.childHeights = savedState.childHeights;
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    /**
     * childHeights is handed over by reference, so the saved state and this view share one map
     * until it is parceled.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ObservableRecyclerView$SavedState ss = new ObservableRecyclerView$SavedState(superState);
        ss.prevFirstVisiblePosition = this.prevFirstVisiblePosition;
        ss.firstChildHeight = this.firstChildHeight;
        ss.scrollOffset = this.scrollOffset;
        ss.previousScrollY = this.previousScrollY;
        ss.currentScrollY = this.currentScrollY;
        ss.childHeights = this.childHeights;
        return ss;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!this.hasNoCallbacks() && this.getChildCount() > 0) {
            int firstVisiblePosition = this.getChildAdapterPosition(this.getChildAt(0));
            int lastVisiblePosition = this.getChildAdapterPosition(this.getChildAt(this.getChildCount() - 1));

            int yl;
            int y;
            View offset;
            // Child index yl walks from 0 while y walks adapter positions: with rows 5 to 7
            // visible, children 0, 1 and 2 store their heights under keys 5, 6 and 7.
            for (yl = 0, y = firstVisiblePosition; y <= lastVisiblePosition; yl++) {
                offset = this.getChildAt(yl);
                int height = offset != null ? offset.getHeight() : 0;
                this.childHeights.put(y, height);
                ++y;
            }

            offset = this.getChildAt(0);
            if (offset != null) {
                int skippedHeight;
                int position;
                // Scrolled toward later rows. Example: previous first position 2, now 5,
                // firstChildHeight 100, rows 3 and 4 each 100: skippedHeight is 200 and
                // scrollOffset grows by 300, the height of the rows now above the first visible
                // row.
                if (this.prevFirstVisiblePosition < firstVisiblePosition) {
                    skippedHeight = 0;
                    if (firstVisiblePosition - this.prevFirstVisiblePosition != 1) {
                        for (position = firstVisiblePosition - 1; position > this.prevFirstVisiblePosition; --position) {
                            if (this.childHeights.indexOfKey(position) > 0) {
                                skippedHeight += this.childHeights.get(position);
                            } else {
                                skippedHeight += offset.getHeight();
                            }
                        }
                    }

                    this.scrollOffset += skippedHeight + this.firstChildHeight;
                    this.firstChildHeight = offset.getHeight();
                } else if (firstVisiblePosition < this.prevFirstVisiblePosition) {
                    skippedHeight = 0;
                    if (this.prevFirstVisiblePosition - firstVisiblePosition != 1) {
                        for (position = this.prevFirstVisiblePosition - 1; position > firstVisiblePosition; --position) {
                            if (this.childHeights.indexOfKey(position) > 0) {
                                skippedHeight += this.childHeights.get(position);
                            } else {
                                skippedHeight += offset.getHeight();
                            }
                        }
                    }

                    this.scrollOffset -= skippedHeight + offset.getHeight();
                    this.firstChildHeight = offset.getHeight();
                } else if (firstVisiblePosition == 0) {
                    this.firstChildHeight = offset.getHeight();
                    this.scrollOffset = 0;
                }

                if (this.firstChildHeight < 0) {
                    this.firstChildHeight = 0;
                }

                // Example: scrollOffset 300, first child top -40 and padding 0 give currentScrollY
                // 340.
                this.currentScrollY = this.scrollOffset - offset.getTop() + this.getPaddingTop();
                this.prevFirstVisiblePosition = firstVisiblePosition;
                // Callbacks see y before scrollState is recomputed; the state computed below is
                // what the next up or cancel event reports.
                this.dispatchScrollChanged(this.currentScrollY, this.firstScroll, this.isTouching);
                if (this.firstScroll) {
                    this.firstScroll = false;
                }

                // A larger y means the content moved up the screen, giving UP; equal values give
                // STOP.
                if (this.previousScrollY < this.currentScrollY) {
                    this.scrollState = ScrollState.UP;
                } else if (this.currentScrollY < this.previousScrollY) {
                    this.scrollState = ScrollState.DOWN;
                } else {
                    this.scrollState = ScrollState.STOP;
                }

                this.previousScrollY = this.currentScrollY;
            }

        }
    }


    /**
     * ACTION_DOWN starts a gesture: isTouching and firstScroll are set and the down callbacks
     * fire. It then falls through, so super decides interception for every action.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.hasNoCallbacks()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.isTouching = true;
                    this.firstScroll = true;
                    this.dispatchDownMotionEvent();
                default:
                    return super.onInterceptTouchEvent(ev);
            }
        }
    }

    /**
     * Up and cancel end the gesture and report the last scrollState before super runs; a move near
     * the top may instead be redirected to a parent and return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.hasNoCallbacks()) {
            return super.onTouchEvent(ev);
        } else {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    this.dispatchedToParent = false;
                    this.isTouching = false;
                    this.dispatchUpOrCancelMotionEvent(this.scrollState);
                    break;
                case MotionEvent.ACTION_DOWN:
                default:
                    return super.onTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    if (this.lastMotionEvent == null) {
                        // Before any move has been stored, the event is compared with itself,
                        // giving dy 0.
                        this.lastMotionEvent = ev;
                    }

                    float dy = ev.getY() - this.lastMotionEvent.getY();
                    // A copy is kept because the framework may recycle ev after dispatch.
                    this.lastMotionEvent = MotionEvent.obtainNoHistory(ev);
                    // Example: currentScrollY 0 and a finger moving down 12 px give dy 12 and 0 -
                    // 12 <= 0, so the drag would pass the top.
                    if ((float) this.getCurrentScrollY() - dy <= 0.0F) {
                        if (this.dispatchedToParent) {
                            return false;
                        }

                        float offsetX = 0.0F;
                        float offsetY = 0.0F;
                        ViewGroup parent;
                        if (this.touchInterceptionViewGroup == null) {
                            parent = (ViewGroup) this.getParent();
                        } else {
                            parent = this.touchInterceptionViewGroup;
                        }

                        // Summing left minus scrollX and top minus scrollY up the ancestor chain
                        // converts this view's coordinates into the parent's.
                        for (View event = this; event != null && event != parent; event = (View) event.getParent()) {
                            offsetX += (float) (event.getLeft() - event.getScrollX());
                            offsetY += (float) (event.getTop() - event.getScrollY());
                        }

                        final MotionEvent event1 = MotionEvent.obtainNoHistory(ev);
                        event1.offsetLocation(offsetX, offsetY);
                        // The gesture is handed over only when the parent chooses to intercept;
                        // otherwise the move goes to super.
                        if (parent.onInterceptTouchEvent(event1)) {
                            this.dispatchedToParent = true;
                            // The copy is rewritten as ACTION_DOWN so the parent starts a fresh
                            // gesture at this point.
                            event1.setAction(MotionEvent.ACTION_DOWN);

                            // Posting delivers the copy after the current dispatch returns, and
                            // returning false keeps this view from consuming the move.
                            this.post(new ObservableRecyclerView$1(this, parent, event1));
                            return false;
                        }
                    }

                    return super.onTouchEvent(ev);
            }

            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        this.scrollViewCallbacks = listener;
    }

    /**
     * The list is created on first use and allows duplicates; each copy is called.
     */
    @Override
    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        if (this.callbacksList == null) {
            this.callbacksList = new ArrayList();
        }

        this.callbacksList.add(listener);
    }

    @Override
    public void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        if (this.callbacksList != null) {
            this.callbacksList.remove(listener);
        }

    }

    /**
     * The emptied list stays non-null, so hasNoCallbacks remains false and tracking continues.
     */
    @Override
    public void clearScrollViewCallbacks() {
        if (this.callbacksList != null) {
            this.callbacksList.clear();
        }
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        this.touchInterceptionViewGroup = viewGroup;
    }

    /**
     * Assumes every row is as tall as the first visible child: y 450 with height 100 scrolls to
     * item 4. A height of 0 makes the integer division throw ArithmeticException.
     */
    @Override
    public void scrollVerticallyTo(int y) {
        View firstVisibleChild = this.getChildAt(0);
        if (firstVisibleChild != null) {
            int firstVisiblePosition = y / firstVisibleChild.getHeight();
            this.scrollToItem(firstVisiblePosition);
        }
    }

    /**
     * 坐标位置 滑动
     */
    public void scrollToItem(int position) {
        // A LinearLayoutManager gets the position with an offset of 0; any other manager falls
        // back to this view's scrollToPosition(position).
        LayoutManager lm = this.getLayoutManager();
        if (lm != null && lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            this.scrollToPosition(position);
        }

    }

    @Override
    public int getCurrentScrollY() {
        return this.currentScrollY;
    }

    @Override
    public int getChildAdapterPosition(View child) {
        // super.getChildAdapterPosition 不可用时改用 getChildPosition
        return 22 <= apiLevel ? super.getChildAdapterPosition(child) : getChildPosition(child);
    }

    private void initialize() {
        this.childHeights = new SparseIntArray();
        this.detectApiLevel();
    }

    /**
     * Probes super.getChildAdapterPosition with null. Only an Error lowers apiLevel, and the call's result is ignored.
     */
    private void detectApiLevel() {
        try {
            super.getChildAdapterPosition((View) null);
        } catch (Error e) {
            apiLevel = 21;
        }

    }

    /**
     * Like the other dispatchers, this notifies the single callback first and then the list in
     * order.
     */
    private void dispatchDownMotionEvent() {
        if (this.scrollViewCallbacks != null) {
            this.scrollViewCallbacks.onDownMotionEvent();
        }

        if (this.callbacksList != null) {
            for (int i = 0; i < this.callbacksList.size(); ++i) {
                this.callbacksList.get(i).onDownMotionEvent();
            }
        }

    }

    private void dispatchScrollChanged(int y, boolean firstScroll, boolean dragging) {
        if (this.scrollViewCallbacks != null) {
            this.scrollViewCallbacks.onScrollChanged(y, firstScroll, dragging);
        }

        if (this.callbacksList != null) {
            for (int i = 0; i < this.callbacksList.size(); ++i) {
                this.callbacksList.get(i).onScrollChanged(y, firstScroll, dragging);
            }
        }

    }

    private void dispatchUpOrCancelMotionEvent(ScrollState scrollState) {
        if (this.scrollViewCallbacks != null) {
            this.scrollViewCallbacks.onUpOrCancelMotionEvent(scrollState);
        }

        if (this.callbacksList != null) {
            for (int i = 0; i < this.callbacksList.size(); ++i) {
                this.callbacksList.get(i).onUpOrCancelMotionEvent(scrollState);
            }
        }

    }

    /**
     * True only while the callback slot is null and the list has never been created.
     */
    private boolean hasNoCallbacks() {
        return this.scrollViewCallbacks == null && this.callbacksList == null;
    }

}
