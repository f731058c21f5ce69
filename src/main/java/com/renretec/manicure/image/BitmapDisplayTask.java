/*
 * Turns one decoded bitmap into a drawable and delivers it to the callback of the DownloadTask it
 * was made for, together with that task's URL and its view cast to ImageView.
 */
package com.renretec.manicure.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class BitmapDisplayTask implements Runnable {

	private final Bitmap bitmap;
	final ImageLoader.DownloadTask task;

	BitmapDisplayTask(ImageLoader.DownloadTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		BitmapDrawable drawable = new BitmapDrawable(task.loader.context.getResources(), bitmap);
		// Displays Bitmap in the UI
		task.callback.onImageLoaded(drawable, task.url, (ImageView) task.view);
	}
}
