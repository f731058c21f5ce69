/*
 * Runs updateViews when taken from the main handler's queue.
 */
package com.renretec.manicure.ui.view;

class StateUpdateRunnable implements Runnable {
	final LoadStateView view;

	StateUpdateRunnable(LoadStateView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.updateViews();
	}
}
