/*
 * Posted after a non-200 reply; on the main thread it reports error code 3 unless the task's
 * running flag is set.
 */
package com.renretec.manicure.util;

class UploadFailureNotifier implements Runnable {
	final ImageUploadTask2 task;
	private final UploadManager.ImageUploadCallback callback;

	UploadFailureNotifier(ImageUploadTask2 task,
			UploadManager.ImageUploadCallback callback) {
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (!this.task.running) {
			this.callback.onError(3);
		}

	}
}
