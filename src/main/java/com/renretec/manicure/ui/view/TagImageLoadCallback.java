/*
 * Image-load callback for a tag icon. It shows the drawable when the view's tag still equals the
 * delivered URL, and otherwise puts up a placeholder and reloads the captured URL with retryCount
 * + 1. Retries continue while retryCount is at most 2, so a chain started at 0 makes up to three
 * more attempts. The tag is cleared once a non-null result is shown or retries run out, so later
 * deliveries never match.
 */
package com.renretec.manicure.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;

class TagImageLoadCallback implements ImageLoader.ImageLoadCallback {
	final SearchTagLevelView2 levelView;
	private final ImageView imageView;
	private final int retryCount;
	private final String imageUrl;

	TagImageLoadCallback(SearchTagLevelView2 levelView, ImageView imageView, int retryCount, String imageUrl) {
		this.levelView = levelView;
		this.imageView = imageView;
		this.retryCount = retryCount;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl, ImageView imageView) {
		if (drawable != null) {
			String tag = (String) this.imageView.getTag();
			if (tag.equals(imageUrl)) {
				TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(android.R.color.transparent) , drawable});  
				this.imageView.setImageDrawable(drawable);
				td.startTransition(250);
			} else {
				if (retryCount <= 2) {
					this.imageView.setTag("");
					this.imageView.setImageDrawable(levelView.getResources().getDrawable(R.drawable.style_default));
					levelView.loadTagIcon(this.imageView, this.imageUrl, retryCount + 1);
					return;
				}
			}
			this.imageView.setTag("");
		}
	}
}
