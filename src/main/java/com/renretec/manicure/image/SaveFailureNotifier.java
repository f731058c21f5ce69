/*
 * Runnable posted by SavePictureTask when no source bitmap could be loaded; it calls onFailure on
 * the save callback when one was given.
 */
package com.renretec.manicure.image;

class SaveFailureNotifier implements Runnable {

	final SavePictureTask savePictureTask;
	private final WatermarkHelper.SaveCallback callback;

	SaveFailureNotifier(SavePictureTask savePictureTask, WatermarkHelper.SaveCallback callback) {
		this.savePictureTask = savePictureTask;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onFailure();
		}
	}
}
