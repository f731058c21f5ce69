/*
 * Same guarded image callback for the second recommend layout: the image is set only when the
 * stored view's tag equals the loaded URL.
 */
package com.renretec.manicure.ui.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;

class HotRecommendImageCallback2 implements ImageLoader.ImageLoadCallback {
	HotRecommendImageCallback2(HotRecommendLayout2 layout, ImageView imageView) {
		this.layout = layout;
		this.imageView = imageView;
	}

	final HotRecommendLayout2 layout;
	private final ImageView imageView;

	@Override
	public void onImageLoaded(Drawable drawable, String url, ImageView view) {

		// The check uses the stored imageView and casts its tag to String. A null drawable or a
		// stale URL changes nothing.
		if (null != drawable && ((String) imageView.getTag()).equals(url)) {
			imageView.setImageDrawable(drawable);
			// 避免其他地方加载图像，出现显示在滚动时显示其他item图像块
			imageView.setTag("");
		}

	}

}
