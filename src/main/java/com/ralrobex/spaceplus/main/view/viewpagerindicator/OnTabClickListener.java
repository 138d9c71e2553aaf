package com.ralrobex.spaceplus.main.view.viewpagerindicator;

/**
 * Receives the tapped tab position before the ViewPager is moved to it.
 */
public interface OnTabClickListener {

    public void onTabClick(int pos);
}
