/*
 * On a tab click, tags the view with its tab position and passes it to the strip's tab listener if
 * set, then switches the pager to that page.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	private final int position;

	PagerTabClickListener(PagerSlidingTabStrip strip, int position) {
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
