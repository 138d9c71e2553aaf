package com.ralsadex.applock.module.launch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.ralsadex.applock.module.launch.setup.PatternSetupFragment;
import com.ralsadex.applock.module.launch.setup.PinSetupFragment;

/**
 * Two setup pages: page 0 is pattern setup, and any other position gets PIN setup.
 */
public class LaunchPagerAdapter extends FragmentPagerAdapter {


    public LaunchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {

            return PatternSetupFragment.newInstance();

        }

        return PinSetupFragment.newInstance();
    }

    @Override
    public int getCount() {
        // This must match the pages handled in getItem(). A larger count would repeat the PIN fragment.
        return 2;
    }

}
