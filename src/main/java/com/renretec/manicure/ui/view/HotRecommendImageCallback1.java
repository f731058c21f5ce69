/*
 * Puts a loaded drawable on the stored image view only if that view's tag still equals the loaded
 * URL, so a reused item does not show another item's image.
 */
package com.renretec.manicure.ui.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;

class HotRecommendImageCallback1 implements ImageLoader.ImageLoadCallback {

	HotRecommendImageCallback1(HotRecommendLayout1 layout, ImageView imageView) {
		this.layout = layout;
		this.imageView = imageView;
	}

	final HotRecommendLayout1 layout;
	private final ImageView imageView;

	@Override
	public void onImageLoaded(Drawable drawable, String url, ImageView view) {
		// 解决图片下错乱问题
		if (null != drawable && ((String) imageView.getTag()).equals(url)) {
			imageView.setImageDrawable(drawable);
			// 避免其他地方加载图像，出现显示在滚动时显示其他item图像块
			imageView.setTag("");
		}
	}

}
