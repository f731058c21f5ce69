/*
 * Applies a loaded drawable to an ImageView only while the view's String tag still equals the
 * image URL, then resets the tag to empty. A null drawable changes nothing.
 */
package com.renretec.manicure.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;

class ImageLoadCallback implements ImageLoader.ImageLoadCallback {
	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl, ImageView imageView) {
		if (drawable != null) {
			if (((String)imageView.getTag()).equals(imageUrl)) {
				imageView.setImageBitmap(ImageUtil.toBitmap(drawable));
			}

			imageView.setTag("");
		}
	}
}
