/*
 * Builds an ImageDownloadTask for an ImageView at a fixed 120 by 120 requested size, with the
 * caller's sample size, setEncodeKey false and the loader's handler. It then hands the task to the
 * loader's doDownload.
 */
package com.renretec.manicure.image;

import android.widget.ImageView;

class ThumbnailLoadTask implements Runnable {

	final ImageLoader loader;
	private final ImageView imageView;
	private final String url;
	private final int sampleSize;
	private final ImageLoader.ImageLoadCallback callback;

	ThumbnailLoadTask(ImageLoader loader, ImageView imageView, String url, int sampleSize, ImageLoader.ImageLoadCallback callback) {
		this.loader = loader;
		this.imageView = imageView;
		this.url = url;
		this.sampleSize = sampleSize;
		this.callback = callback;
	}

	@Override
	public void run() {
		ImageDownloadTask task = new ImageDownloadTask.Builder(loader.context).setView(imageView).setUrl(url).setReqWidth(120).setReqHeight(120)
				.setSampleSize(sampleSize).setCallback(callback).setEncodeKey(false).setHandler(loader.handler).build();
		loader.doDownload(url, task, false);
	}

}
