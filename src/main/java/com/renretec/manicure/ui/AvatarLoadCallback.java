package com.renretec.manicure.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;

/**
 * Applies a loaded avatar to the view captured at request time, not to the callback's view
 * argument.
 */
class AvatarLoadCallback implements ImageLoader.ImageLoadCallback {

	private final ImageView imageView;

	AvatarLoadCallback(BaseListAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	final BaseListAdapter adapter;
	
	@Override
	public void onImageLoaded(Drawable image, String url, ImageView imageView) {
		if (image != null) {
			if (((String) this.imageView.getTag()).equals(url)) {
				this.imageView.setImageDrawable(image);
				// Cleared only when the URL matched, so a stale load leaves the newer tag alone.
				this.imageView.setTag("");
			}
		}
	}
}
