/*
 * Applies a loaded image to the view it was built with, provided the tag still matches the URL. On
 * a null drawable it shows the default background and asks the owner to load again with a higher
 * retry count.
 */
package com.renretec.manicure.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;

class RetryImageCallback implements ImageLoader.ImageLoadCallback {
	
	final BaseActivity owner;
	private final ImageView imageView;
	private final int retryCount;
	private final String imageUrl;
	
	RetryImageCallback(BaseActivity owner, ImageView imageView, int retryCount, String imageUrl) {
		this.owner = owner;
		this.imageView = imageView;
		this.retryCount = retryCount;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onImageLoaded(final Drawable drawable, String url, final ImageView imageView) {
		if (drawable != null) {
			if (((String) this.imageView.getTag()).equals(url)) {
				this.imageView.setImageDrawable(drawable);
				this.imageView.setTag("");
			}
		} else {
			// Retry the load up to three times, showing the placeholder meanwhile
			if (retryCount <= 2) {
				// The tag is cleared first so that the failed request no longer counts as the
				// view's current one.
				this.imageView.setTag("");
				this.imageView.setImageDrawable(owner.getResources().getDrawable(R.drawable.default_bg));
				// Example: a callback with retryCount 2 that gets a null drawable starts one more
				// load with 3; if that load also fails, 3 exceeds 2 and the placeholder stays.
				owner.loadImageWithPlaceholder(this.imageView, imageUrl, retryCount + 1);
			}
		}
	}
}
