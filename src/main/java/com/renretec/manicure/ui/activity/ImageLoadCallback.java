/*
 * Retries failed image loads for EntityStoreInfoActivity by calling back into its loadImage.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;

/**
 * Image result for the store info screen. The view's tag holds the URL being loaded, so a drawable
 * is applied only while the tag still matches. A failed load shows the default background and is
 * tried again, up to three tries in all.
 */
class ImageLoadCallback implements ImageLoader.ImageLoadCallback {

	private final ImageView imageView;
	private final int retryCount;
	private final String url;
	final EntityStoreInfoActivity activity;

	ImageLoadCallback(EntityStoreInfoActivity activity, ImageView view, int retryCount, String url) {
		this.activity = activity;
		this.imageView = view;
		this.retryCount = retryCount;
		this.url = url;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onImageLoaded(Drawable drawable, String s, ImageView loadedView) {
		if (drawable != null) {
			// A drawable for a URL the view is no longer waiting for is discarded.
			if (s != null && s.equals(imageView.getTag())) {
				imageView.setImageDrawable(drawable);
			}
			imageView.setTag("");
			return;
		}
		// When the first load passes 1, the counts run 1, 2 and 3. Failures at 1 and 2 load again;
		// a failure at 3 leaves the view as it is.
		if (retryCount <= 2) {
			imageView.setTag("");
			imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_bg));
			activity.loadImage(imageView, url, 1 + retryCount);
		}
	}
}
