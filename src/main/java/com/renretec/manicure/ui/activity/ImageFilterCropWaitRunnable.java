/*
 * Orders the crop screen's startup so that detection sees a centred image.
 */
package com.renretec.manicure.ui.activity;

import java.util.concurrent.CountDownLatch;

/**
 * Background part of the crop screen's start: waits until the main handler has centred the shown
 * bitmap, then runs detectTask. Must not run on the handler's thread, or the latch never opens.
 */
class ImageFilterCropWaitRunnable implements Runnable {

	final ImageFilterCropActivity activity;

	ImageFilterCropWaitRunnable(ImageFilterCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final CountDownLatch latch = new CountDownLatch(1);
		activity.handler.post(new Runnable() {

			@Override
			public void run() {
				activity.cropView.center(true, true);
				latch.countDown();
			}
		});
		try {
			// An interrupt becomes a RuntimeException on this thread, and detectTask is then
			// skipped.
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// detectTask runs here on the background thread, not on the handler.
		activity.detectTask.run();
	}
}
