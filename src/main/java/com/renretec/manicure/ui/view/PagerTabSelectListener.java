/*
 * Tags the clicked tab with its position for the strip's tab listener, if one exists, and always
 * moves the pager to that position.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

class PagerTabSelectListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	private final int position;

	PagerTabSelectListener(PagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (strip.tabClickListener != null) {
			v.setTag(position);
			strip.tabClickListener.onClick(v);
		}
		strip.pager.setCurrentItem(position);
	}
}
