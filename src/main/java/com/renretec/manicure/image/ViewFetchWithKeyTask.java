/*
 * Same as ViewFetchTask, but passes secondKey to the four-argument DownloadTask constructor, then
 * queues the task on the loader's networkExecutor rather than going through doDownload.
 */
package com.renretec.manicure.image;

import android.widget.ImageView;

class ViewFetchWithKeyTask implements Runnable {

	final ImageLoader loader;
	private final ImageView imageView;
	private final String url;
	private final String secondKey;
	private final ImageLoader.ImageLoadCallback callback;

	ViewFetchWithKeyTask(ImageLoader loader, ImageView imageView, String url, String secondKey, ImageLoader.ImageLoadCallback callback) {
		this.loader = loader;
		this.imageView = imageView;
		this.url = url;
		this.secondKey = secondKey;
		this.callback = callback;
	}

	@Override
	public void run() {
		ImageLoader.DownloadTask task = loader.new DownloadTask(imageView, url, secondKey, callback);
		loader.networkExecutor.execute(task);
	}
}
