/*
 * Passes a loaded album list to onAlbumsLoaded; AlbumQueryTask posts it to the loader's handler,
 * so the callback runs on that thread.
 */
package com.renretec.manicure.util;

import java.util.List;

class AlbumDeliveryTask implements Runnable {
	private final PhotoAlbumLoader.MediaLoadCallback callback;
	private final List albums;

	AlbumDeliveryTask(PhotoAlbumLoader.MediaLoadCallback callback, List albums) {
		this.callback = callback;
		this.albums = albums;
	}

	@Override
	public void run() {
		callback.onAlbumsLoaded(albums);
	}
}
