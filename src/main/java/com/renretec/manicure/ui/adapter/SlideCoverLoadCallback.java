/*
 * Applies a loaded video cover only while the view's tag still equals its URL. The view is sized
 * to the screen width minus 10 dp per side, with the height following the bitmap's aspect ratio,
 * and the tag is cleared afterwards.
 */
package com.renretec.manicure.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.ImageUtil;

class SlideCoverLoadCallback  implements ImageLoader.ImageLoadCallback {
    
	SlideCoverLoadCallback(SlideAdapter adapter) {
		this.adapter = adapter;
	}
	final SlideAdapter adapter;

	@Override
	public void onImageLoaded(Drawable drawable, String url,
			ImageView imageView) {

		/*
		 * Ignore a missing drawable, or one whose url no longer matches the
		 * tag of the view.
		 */
		if (null == drawable || !((String) imageView.getTag()).equals(url)) {
			return;
		}
		Bitmap bitmap = ImageUtil.toBitmap(drawable);

		int width = CommonUtils.getScreenWidth(adapter.context)
				- CommonUtils.dpToPx(adapter.context, 10.0F) * 2;
		// A bitmap of width zero falls back to three fifths of the width. For example, a 640 by
		// 360 bitmap at width 1020 gives 360*1020/640 = 573.
		int height = bitmap.getWidth() > 0 ? bitmap.getHeight() * width
				/ bitmap.getWidth() : width * 3 / 5;
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				width, height);
		imageView.setLayoutParams(layout);
		imageView.setImageDrawable(drawable);
		imageView.setTag("");
	}
}
