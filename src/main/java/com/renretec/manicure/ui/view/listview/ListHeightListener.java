/*
 * Copies the header content's height into RefreshListView.headerHeight on a global layout pass,
 * then unregisters itself from the list view's tree observer so the value is taken from one
 * layout.
 */
package com.renretec.manicure.ui.view.listview;

import android.view.ViewTreeObserver;

class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RefreshListView listView;

	ListHeightListener(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
