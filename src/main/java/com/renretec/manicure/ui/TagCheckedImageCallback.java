/*
 * Used by BaseListAdapter.loadImageFromUrl, whose tag is the raw URL, not a resized one. It sets
 * the image only on a non-null drawable whose URL equals the stored view's tag, with no fade.
 */
package com.renretec.manicure.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;

class TagCheckedImageCallback implements ImageLoader.ImageLoadCallback {

	TagCheckedImageCallback(BaseListAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	final BaseListAdapter adapter;
	private final ImageView imageView;
	
	@Override
	public void onImageLoaded(final Drawable drawable, String url, final ImageView imageView) {
		if (drawable != null && ((String) this.imageView.getTag()).equals(url)) {
			this.imageView.setImageDrawable(drawable);
			// Only remove the tag if the imageView still has the same url tag
			this.imageView.setTag("");
		}
	}
}
