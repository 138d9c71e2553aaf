/*
 * Reports analytics when the main ViewPager changes page, then shows or hides the festival GIF on
 * the home fragment. Each selection sends one PageEvent for the page now shown. It then sends a
 * second event for the move, built from the old page, which is still in activity.currentTab, the
 * new position, and activity.tabChanged. Only after both events does it store the new position in
 * currentTab. That order matters: the next call reads currentTab as the page being left.
 */
package com.ralrobex.spaceplus.main;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.home.MainFragment;

/**
 * Shares state with MainActivity: reads tabChanged and pagerAdapter, and reads and writes
 * currentTab.
 */
class MainPageChangeListener extends SimpleOnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Positions 0, 1 and 2 each report one selection event; any other position reports none
        // here.
        if (position == 0) {
            PageEvent event = new PageEvent(MainActivity.getPageId(), "1002", "17", "1");
            DataReporter.getInstance().report(event);
        } else if (position == 1) {
            PageEvent event = new PageEvent(MainActivity.getPageId(), "5018", "8", "1");
            DataReporter.getInstance().report(event);
        } else if (position == 2) {
            PageEvent event = new PageEvent(MainActivity.getPageId(), "5019", "10", "1");
            DataReporter.getInstance().report(event);
        }
        // For example, moving from page 0 to page 2 reports "1002", "12", "2" plus "1" if
        // tabChanged is true, else "2". If currentTab equals position, no branch matches and no
        // move event is sent.
        if (activity.currentTab == 0) {
            if (position == 1) {
                PageEvent event = new PageEvent(MainActivity.getPageId(), "1002","11","2", activity.tabChanged ? "1" : "2");
                DataReporter.getInstance().report(event);
            } else if (position == 2) {
                PageEvent event = new PageEvent(MainActivity.getPageId(), "1002", "12","2",activity.tabChanged?"1":"2");
                DataReporter.getInstance().report(event);
            }
        } else if (activity.currentTab == 1) {
            if (position == 0) {
                PageEvent event = new PageEvent(MainActivity.getPageId(), "5018", "1","2",activity.tabChanged?"1":"2");
                DataReporter.getInstance().report(event);
            } else if (position == 2) {
                PageEvent event = new PageEvent(MainActivity.getPageId(), "5018", "2","2",activity.tabChanged?"1":"2");
                DataReporter.getInstance().report(event);
            }
        } else if (activity.currentTab == 2) {
            if (position == 0) {
                PageEvent event = new PageEvent(MainActivity.getPageId(), "5019", "2","2",activity.tabChanged?"1":"2");
                DataReporter.getInstance().report(event);
            } else if (position == 1) {
                PageEvent event = new PageEvent(MainActivity.getPageId(), "5019", "1","2",activity.tabChanged?"1":"2");
                DataReporter.getInstance().report(event);
            }
        }
        // Has to come after the move events above, which need the previous page.
        activity.currentTab = position;

        // TabPagerAdapter stores only the page-0 MainFragment here, so the cast holds. The result
        // is null until getItem(0) has run. The GIF is shown only while page 0 is selected.
        MainFragment fragment = (MainFragment) activity.pagerAdapter.getCurrentFragment();
        if (null != fragment) {
            if (position == 0) {
                fragment.showFestivalGif();
            } else {
                fragment.hideFestivalGif();
            }
        }
    }
}
