/*
 * Hides the guide page on any click, then passes the clicked view to the guide page's listener if
 * one is set.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

class GuidePageClickListener implements View.OnClickListener {
	final GuidePageView guidePage;

	GuidePageClickListener(GuidePageView guidePage) {
		this.guidePage = guidePage;
	}

	@Override
	public void onClick(View v) {
		guidePage.hide();
		if (guidePage.clickListener != null) {
			guidePage.clickListener.onGuideClick(v);
		}
	}
}
