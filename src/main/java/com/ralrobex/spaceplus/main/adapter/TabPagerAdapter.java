/*
 * Supplies the three pages of the main ViewPager and the tab views for its indicator. getItem
 * creates the home, tools and scan fragments in that order. It keeps the home fragment in
 * currentFragment, which MainPageChangeListener reads to toggle the festival GIF. getTabView
 * combines getIconResource and getPageTitle for the same position into one inflated tab.
 */
package com.ralrobex.spaceplus.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.main.home.MainFragment;
import com.ralrobex.spaceplus.main.home.ScanFragment;
import com.ralrobex.spaceplus.main.home.ToolsFragment;
import com.ralrobex.spaceplus.main.view.viewpagerindicator.IndicatorPagerAdapter;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class TabPagerAdapter extends FragmentPagerAdapter implements IndicatorPagerAdapter {
    /**
     * Fixed at three, matching the cases 0 to 2 in every switch below.
     */
    private final int pageCount = 3;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                // 首页
                fragment = MainFragment.newInstance();
                // FragmentPagerAdapter calls getItem only when it needs to create the fragment, so
                // this stays null until page 0 is first created.
                currentFragment = fragment;
                break;

            case 1:
                fragment = ToolsFragment.newInstance();
                break;

            case 2:
                fragment = ScanFragment.newInstance();
                break;

            // An out-of-range position returns null.
            default:
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * An out-of-range position returns 0.
     */
    public int getIconResource(int position){
        int iconId = 0;
        switch (position) {
            case 0:
                iconId = R.drawable.fj;
                break;
            case 1:
                iconId = R.drawable.fl;
                break;
            case 2:
                iconId = R.drawable.fk;
                break;
            default:
                break;
        }
        return iconId;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position returns an empty title.
        String titleString = "";
        switch (position) {
            case 0:
                titleString = ResourceUtils.getString3(R.string.ky);
                break;
            case 1:
                titleString = ResourceUtils.getString3(R.string.se);
                break;
            case 2:
                titleString = ResourceUtils.getString3(R.string.s2);
                break;
            default:
                break;
        }

        return titleString;
    }

    @Override
    public View getTabView(int position) {
        // Inflated with the application context and no parent, so the caller attaches the view.
        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.ep, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.u1);
        imageView.setBackgroundDrawable(ResourceUtils.getDrawable2(getIconResource(position)));
        TextView textView = (TextView)view.findViewById(R.id.u2);
        textView.setText(getPageTitle(position));
        // A colour state list, so the title colour changes with the tab's view state.
        textView.setTextColor(ResourceUtils.getColorStateList2(R.color.tr));
        return view;
    }

    private Fragment currentFragment;

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
