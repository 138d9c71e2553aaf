package com.ralrobex.spaceplus.main.view.viewpagerindicator;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Lets TabPageIndicator register itself directly on the ViewPager.
 */
public interface IndicatorPageListener extends OnPageChangeListener {

}
