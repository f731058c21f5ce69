/*
 * When run, hides the left image in the title bar of the web view screen.
 */
package com.renretec.manicure.ui.activity;

class WebViewRefreshRunnable implements Runnable {

	final ShowNailWebViewActivity     activity;

	WebViewRefreshRunnable(ShowNailWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.titleView.hideLeftImage();
	}

}
