/*
 * Runs resetHeaderHeight on the list view so stopRefresh can post the header collapse until the
 * 1500 ms display minimum has passed.
 */
package com.renretec.manicure.ui.view.listview;

class ScrollToHeaderRunnable implements Runnable {

	final RefreshListView2 listView;

	ScrollToHeaderRunnable(RefreshListView2 listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.resetHeaderHeight();
	}
}
