package com.ralrobex.spaceplus.junk.view;

import android.view.ViewGroup;

/**
 * A view whose scrolling can be observed and driven.
 */
public interface Scrollable {
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void clearScrollViewCallbacks();

    /**
     * The group that takes over touch events once this view cannot scroll further.
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    /**
     * Both this and getCurrentScrollY are in pixels from the top of the content.
     */
    void scrollVerticallyTo(int y);

    int getCurrentScrollY();
}
