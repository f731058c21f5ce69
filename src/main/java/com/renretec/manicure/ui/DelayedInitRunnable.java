/*
 * Calls onDelayedInit on the BaseActivity it holds; BaseActivity posts it 500 ms after onCreate.
 */
package com.renretec.manicure.ui;

class DelayedInitRunnable implements Runnable {
	final BaseActivity activity;

	DelayedInitRunnable(BaseActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run() {
		activity.onDelayedInit();
	}
}
