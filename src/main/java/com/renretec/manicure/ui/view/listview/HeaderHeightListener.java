/*
 * Copies the header content's laid-out height into RefreshListView2.headerHeight on a global
 * layout pass, then unregisters itself from the list view's tree observer so later layouts don't
 * overwrite it.
 */
package com.renretec.manicure.ui.view.listview;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RefreshListView2 listView;

	HeaderHeightListener(RefreshListView2 listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
