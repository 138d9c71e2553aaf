/*
 * Keeps a CategoryTabStrip in step with its ViewPager. It writes the strip's selected position and
 * offset, scrolls the strip, and reports whether the last page was chosen.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final CategoryTabStrip strip;
    TabPageChangeListener(CategoryTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each drag frame updates the fields that draw() and the scroll helpers read, then
        // recenters and redraws the strip.
        strip.selectedPosition = position;
        strip.positionOffset = positionOffset;
        strip.scrollToSelectedTab();
        strip.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When paging stops, the first page pins the strip to its start and the last page to
        // getScrollRange. Any other page scrolls just enough to show the indicator.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (strip.viewPager.getCurrentItem() == 0) {
                strip.scrollTo(0, 0);
            } else if (strip.viewPager.getCurrentItem() == strip.tabCount - 1) {
                strip.scrollTo(strip.getScrollRange(), 0);
            } else {
                strip.scrollToTab(strip.viewPager.getCurrentItem(), 0);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (strip.scrollEndListener != null) {
            // Compared against the tab count, not the pager's child view count.
            if (position == strip.tabCount - 1) {
                strip.scrollEndListener.onScrollEnd(true);
            } else {
                strip.scrollEndListener.onScrollEnd(false);
            }
        }
    }
}
