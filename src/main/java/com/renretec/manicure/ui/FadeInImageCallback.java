/*
 * Fades a loaded image into an ImageView, but only while the view is still tagged with that
 * image's url. After drawing, it clears the tag so the view counts as filled.
 */
package com.renretec.manicure.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;

class FadeInImageCallback implements ImageLoader.ImageLoadCallback {
	final BaseActivity activity;

	FadeInImageCallback(BaseActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onImageLoaded(Drawable result, String url, ImageView imageView) {
		if (result != null) {
			String tag = (String) imageView.getTag();
			// A recycled view now tagged with another url is left untouched. The tag must be a
			// String for the cast above.
			if (tag.equals(url)) {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						new ColorDrawable(android.R.color.transparent),
						result});
				imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_bg));
				imageView.setImageDrawable(td);
				td.startTransition(100);
				//已经加载，清空标记
				imageView.setTag("");
			}
		}
	}
}
