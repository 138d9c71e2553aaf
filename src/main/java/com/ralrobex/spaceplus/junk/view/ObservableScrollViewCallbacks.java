package com.ralrobex.spaceplus.junk.view;

/**
 * Hears the scrolling of an observable list: each change of the scroll position, and the start and
 * end of a touch. computeExtraHeadOffsetsY tells the list how far a header above it has moved.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * firstScroll is true only for the first change after a touch down.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);

    /**
     * The sticky list treats a negative value as 0.
     */
    int computeExtraHeadOffsetsY();
}
