/*
 * Implements every ViewPager.OnPageChangeListener callback with an empty body, so attaching it to
 * a pager changes nothing in paging. The MessageFragment is stored once, at construction, in a
 * final field.
 */
package com.renretec.manicure.ui.fragment;

import android.support.v4.view.ViewPager;

/**
 * Page-change hook of the message tab strip. The strip itself moves the tab highlight, so the
 * callbacks have nothing more to do.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final MessageFragment fragment;

	TabPageChangeListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
