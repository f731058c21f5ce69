/*
 * Posted by BaseListAdapter from other threads; it calls the base adapter's refresh directly.
 */
package com.renretec.manicure.ui;

class NotifyDataRunnable implements Runnable {
	
	NotifyDataRunnable(BaseListAdapter adapter) {
		this.adapter = adapter;
	}
	final BaseListAdapter adapter;
	
	@Override
	public void run() {
		adapter.notifyBaseChanged();
	}
}
