package com.ralrobex.spaceplus.setting.history.view.orientation;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralsadex.mig.commonframework.config.BuildInfo;

/**
 * StickyOrientation implementation that looks up the orientation of a
 * RecyclerView's LayoutManager.  At runtime this will throw an exception if
 * the RecyclerView that you're targeting is not using a LinearLayoutManager,
 * so do not use if you want it to work with other LayoutManagers.
 */
public class LinearStickyOrientation implements StickyOrientation {

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager rawLayoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(rawLayoutManager);
        // Callers compare this value with LinearLayoutManager.VERTICAL to choose the measure and
        // clip axes.
        return ((LinearLayoutManager)rawLayoutManager).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager rawLayoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(rawLayoutManager);
        return ((LinearLayoutManager)rawLayoutManager).getReverseLayout();
    }

    /**
     * The check throws only in test builds. In other builds a wrong layout manager goes through to
     * the cast in the callers and fails there with a ClassCastException.
     */
    private void checkLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) && BuildInfo.isTestBuild()) {
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
