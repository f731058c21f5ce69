/*
 * Runs fetchState on the pool thread; a non-null result is stored in the view's state and an
 * update is posted.
 */
package com.renretec.manicure.ui.view;

class StateFetchRunnable implements Runnable {
	final LoadStateView view;

	StateFetchRunnable(LoadStateView view) {
		this.view = view;
	}

	@Override
	public void run() {
		LoadStateView.LoadState loadState = view.fetchState();
		if (null != loadState) {
			view.state = loadState.getValue();
			view.scheduleUpdate();
		}
	}
}
