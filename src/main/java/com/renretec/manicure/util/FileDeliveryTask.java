/*
 * Passes a loaded file list to onFilesLoaded; FileQueryTask posts it to the loader's handler, so
 * the callback runs on that thread.
 */
package com.renretec.manicure.util;

import java.util.List;

class FileDeliveryTask implements Runnable {
	private final PhotoAlbumLoader.MediaLoadCallback callback;
	private final List files;

	FileDeliveryTask(PhotoAlbumLoader.MediaLoadCallback callback, List files) {
		this.callback = callback;
		this.files = files;
	}

	@Override
	public void run() {
		callback.onFilesLoaded(files);
	}
}
