/*
 * Shows a loaded drawable only while the view's String tag still equals its key, then clears the
 * tag so repeat callbacks are ignored.
 */
package com.renretec.manicure.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;

class ImageViewTagCallback implements ImageLoader.ImageLoadCallback {

	@Override
	public void onImageLoaded(Drawable drawable, String imgkey,
			ImageView imageView) {
		if (drawable != null && ((String) imageView.getTag()).equals(imgkey)) {
			imageView.setImageDrawable(drawable);
			imageView.setTag("");
		}
	}

}
