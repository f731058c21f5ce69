/*
 * When run, calls resetHeader on the RefreshListView it was built with, so that reset can be
 * posted to a handler for later.
 */
package com.renretec.manicure.ui.view.listview;

class RefreshRunnable implements Runnable {

	final RefreshListView listView;

	RefreshRunnable(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.resetHeader();
	}
}
