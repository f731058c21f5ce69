/*
 * Image callback for BaseFragmentActivity that checks the tag of the view the loader passes in,
 * not a stored view. On a non-null drawable whose URL equals that tag, it fades from a colour
 * layer into the image over 100 ms; otherwise the view is left unchanged.
 */
package com.renretec.manicure.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;

class FadeInImageCallback2 implements ImageLoader.ImageLoadCallback {
	
	FadeInImageCallback2(BaseFragmentActivity activity) {
		this.activity = activity;
	}
	
	final BaseFragmentActivity activity;
	
	@Override
	public void onImageLoaded(Drawable drawable, String url, ImageView imageView) {
		if (drawable != null) {
			if (((String) imageView.getTag()).equals(url)) {
				TransitionDrawable td = new TransitionDrawable(
						new Drawable[] { new ColorDrawable(android.R.color.transparent), drawable });
				imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_bg));
				imageView.setImageDrawable(td);
				td.startTransition(100);
				// Cleared once the image is applied, so a stale load leaves the newer tag alone.
				imageView.setTag("");
			}
		}
	}
}
