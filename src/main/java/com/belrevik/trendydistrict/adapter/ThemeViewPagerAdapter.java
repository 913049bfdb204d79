package com.belrevik.trendydistrict.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the theme screen: one fragment each, in the order of the caller's list.
 */
public class ThemeViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public ThemeViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
