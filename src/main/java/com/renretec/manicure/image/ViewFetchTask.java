/*
 * Creates an ImageLoader.DownloadTask for the view, URL and callback and runs it on the loader's
 * networkExecutor, bypassing doDownload and the ImageDownloadTask builder used by the sibling
 * tasks.
 */
package com.renretec.manicure.image;

import android.widget.ImageView;

class ViewFetchTask implements Runnable {

	final ImageLoader loader;
	private final ImageView imageView;
	private final String url;
	private final ImageLoader.ImageLoadCallback callback;

	ViewFetchTask(ImageLoader loader, ImageView imageView, String url, ImageLoader.ImageLoadCallback callback) {
		this.loader = loader;
		this.imageView = imageView;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		ImageLoader.DownloadTask task = loader.new DownloadTask(imageView, url, callback);
		loader.networkExecutor.execute(task);
	}
}
