/*
 * Copies the header content's height into the list view's headerHeight on the first layout pass,
 * then removes itself so later layouts leave that value alone.
 */
package com.renretec.manicure.ui.view.listview;

import android.view.ViewTreeObserver;

/**
 * Records the header content height on the first global layout, then unregisters.
 */
class WaterfallHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final WaterfallListView listView;

	WaterfallHeaderLayoutListener(WaterfallListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
