/*
 * Sets a loaded image, without animation, into the view it was built with, but only while that
 * view's tag equals the loaded URL. BaseListAdapter.loadImageSized creates it after tagging the
 * view with the resized URL.
 */
package com.renretec.manicure.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;

class ImageSetCallback implements ImageLoader.ImageLoadCallback {

	private final ImageView imageView;

	ImageSetCallback(BaseListAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	final BaseListAdapter adapter;
	
	@Override
	public void onImageLoaded(final Drawable drawable, String url, final ImageView imageView) {
		if (drawable != null && ((String) this.imageView.getTag()).equals(url)) {
			this.imageView.setImageDrawable(drawable);
			// Only remove the tag if the imageView still has the same url tag
			this.imageView.setTag("");
		}
	}
}
