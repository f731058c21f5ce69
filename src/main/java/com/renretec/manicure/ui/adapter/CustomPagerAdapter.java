/*
 * Backs a ViewPager with a caller-supplied list of fragments and a matching title array, both held
 * as given and not copied. Positions past the end of the titles get an empty title.
 */
package com.renretec.manicure.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments; page i is titled titles[i].
 */
public class CustomPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;
	private final String[] titles;

	public CustomPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null fragment list gives zero pages.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Example: with 3 fragments and 2 titles, page 2 is titled with an empty string.
		return (titles != null && position < titles.length) ? titles[position] : "";
	}
}
