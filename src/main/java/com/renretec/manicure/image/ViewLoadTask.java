/*
 * Builds an ImageDownloadTask for the given ImageView at the requested width and height, with
 * setEncodeKey false. The sample size comes from the loader's requestScale, read when the task
 * runs. The task is then passed to doDownload.
 */
package com.renretec.manicure.image;

import android.widget.ImageView;

class ViewLoadTask implements Runnable {

	final ImageLoader loader;
	private final ImageView imageView;
	private final String url;
	private final int width;
	private final int height;
	private final ImageLoader.ImageLoadCallback callback;

	ViewLoadTask(ImageLoader loader, ImageView imageView, String url, int width, int height, ImageLoader.ImageLoadCallback callback) {
		this.loader = loader;
		this.imageView = imageView;
		this.url = url;
		this.width = width;
		this.height = height;
		this.callback = callback;
	}

	@Override
	public void run() {
		ImageDownloadTask task = new ImageDownloadTask.Builder(loader.context).setView(imageView).setUrl(url).setReqWidth(width)
				.setReqHeight(height).setSampleSize(loader.requestScale).setCallback(callback).setEncodeKey(false).setHandler(loader.handler)
				.build();
		loader.doDownload(url, task, false);
	}
}
