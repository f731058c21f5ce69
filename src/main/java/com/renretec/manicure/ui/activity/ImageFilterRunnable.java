/*
 * Runs ImageFilterActivity.processCurrentImage when posted, for whichever page is current at that
 * moment.
 */
package com.renretec.manicure.ui.activity;

/**
 * Posted 100 ms after the pager is set up, so the first page is processed once the screen has
 * laid out.
 */
class ImageFilterRunnable implements Runnable {

	final ImageFilterActivity activity;

	ImageFilterRunnable(ImageFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.processCurrentImage();
	}
}
