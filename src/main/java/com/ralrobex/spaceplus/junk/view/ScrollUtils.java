package com.ralrobex.spaceplus.junk.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Helpers for scrolling layouts.
 */
public class ScrollUtils {

    /**
     * Runs the action once, after the next layout of the view, when its size is known.
     */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before running so the action runs once even if it causes another layout.
                // The observer is fetched again since the one first used may no longer be alive.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
