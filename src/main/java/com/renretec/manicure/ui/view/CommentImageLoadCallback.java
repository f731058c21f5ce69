/*
 * Image-load callback for comment images that converts a non-null drawable to a bitmap and shows
 * it only when the view's tag still equals the delivered URL, so a view recycled for another URL
 * keeps its new image.
 */
package com.renretec.manicure.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.util.ImageUtil;

class CommentImageLoadCallback implements ImageLoader.ImageLoadCallback {
	final CommentLayout layout;

	CommentImageLoadCallback(CommentLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String imageUrl, ImageView imageView) {
		if (drawable != null) {
			String tag = (String) imageView.getTag();
			// url不相等说明已被重用,重新更行图片
			if (tag.equals(imageUrl)) {
				Bitmap bitmap = ImageUtil.toBitmap(drawable);
				imageView.setImageBitmap(bitmap);
				// Clearing the tag means a later delivery for this URL no longer matches.
				imageView.setTag("");
			}
		}
	}
}
