/*
 * Runnable whose run calls onDelayedInit on the activity it was built with.
 */
package com.renretec.manicure.ui;

class ActivityTask implements Runnable {
	ActivityTask(BaseFragmentActivity activity) {
		this.activity = activity;
	}
	final BaseFragmentActivity activity;
	@Override
	public void run() {
		activity.onDelayedInit();
	}
}
