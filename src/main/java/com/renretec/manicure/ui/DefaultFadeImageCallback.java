/*
 * Applies an image loaded for BaseListAdapter.loadImage by cross-fading from the default
 * background to the result over 150 ms. It acts only on a non-null drawable whose URL still equals
 * the tag of the view it was built with, then clears that tag.
 */
package com.renretec.manicure.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;

class DefaultFadeImageCallback implements ImageLoader.ImageLoadCallback {

	DefaultFadeImageCallback(BaseListAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	final BaseListAdapter adapter;
	private final ImageView imageView;
	
	@Override
	public void onImageLoaded(Drawable drawable, String url, ImageView imageView) {
		if (drawable != null && ((String) this.imageView.getTag()).equals(url)) {
			final TransitionDrawable td = new TransitionDrawable(
					new Drawable[] { adapter.context.getResources().getDrawable(R.drawable.default_bg), drawable });
			this.imageView.setImageDrawable(td);
			td.startTransition(150);

			// Only remove the tag if the imageView still has the same url tag
			this.imageView.setTag("");
		}
	}
}
