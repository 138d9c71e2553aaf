/*
 * Serves the fragments passed in as pager pages, in list order, with titles from four fixed
 * strings. The page count follows the fragment list. A position past either list gives a null
 * fragment or an empty title, so a fifth fragment would have no title.
 */
package com.ralrobex.spaceplus.appmgr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.AppListFragment;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.util.List;

public class AppPagerAdapter extends FragmentPagerAdapter {

	final String[] titles = new String[] {
			ResourceUtils.getString3(R.string.cv),
			ResourceUtils.getString3(R.string.db),
			ResourceUtils.getString3(R.string.dt),
			ResourceUtils.getString3(R.string.df)};

	private List<AppListFragment> fragments;

	public AppPagerAdapter(FragmentManager fm, List<AppListFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return createFragment(position);
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getTitle(position);
	}

	/**
	 * Returns the existing fragment instead of creating one, so each page is the instance the
	 * caller holds.
	 */
	private Fragment createFragment(int position) {
		int count = getCount();
		if (count > 0 && position < count) {
			return fragments.get(position);
		}
		return null;
	}

	private String getTitle(int position) {
		int length = titles != null ? titles.length : 0;
		if (length > 0 && position < length) {
			return titles[position];
		}
		return "";
	}

}
