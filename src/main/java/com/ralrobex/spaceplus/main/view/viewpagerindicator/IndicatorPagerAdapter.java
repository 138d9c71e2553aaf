package com.ralrobex.spaceplus.main.view.viewpagerindicator;

import android.view.View;

/**
 * Implemented by the pager adapter; TabPageIndicator asks for one view per position on every
 * rebuild and sets its click listener and layout params.
 */
public interface IndicatorPagerAdapter {

    public View getTabView(int pos);
}
