/*
 * Runs on the helper's handler after a save: it rewrites the saved file's EXIF Make tag through
 * writeExifMake, then calls onSuccess if a callback was given.
 */
package com.renretec.manicure.image;

import java.io.File;

class SaveSuccessNotifier implements Runnable {

	final SavePictureTask savePictureTask;
	private final File file;
	private final WatermarkHelper.SaveCallback callback;

	SaveSuccessNotifier(SavePictureTask savePictureTask, File file, WatermarkHelper.SaveCallback callback) {
		this.savePictureTask = savePictureTask;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public void run() {
		savePictureTask.watermarkHelper.writeExifMake(file);
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
