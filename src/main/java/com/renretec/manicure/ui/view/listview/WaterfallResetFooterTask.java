/*
 * Runnable that only calls resetHeader on the list view it was built with; it holds no state
 * beyond that reference.
 */
package com.renretec.manicure.ui.view.listview;

/**
 * Posted by stopRefresh; collapses the header once its minimum display time has passed, as
 * RefreshRunnable does for RefreshListView.
 */
class WaterfallResetFooterTask implements Runnable {

	final WaterfallListView listView;

	WaterfallResetFooterTask(WaterfallListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.resetHeader();
	}
}
