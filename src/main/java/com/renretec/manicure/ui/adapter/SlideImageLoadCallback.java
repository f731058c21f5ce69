package com.renretec.manicure.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;

class SlideImageLoadCallback
  implements ImageLoader.ImageLoadCallback
{
	SlideImageLoadCallback(SlideAdapter adapter, ImageView imageView)
	  {
	    this.adapter = adapter;
	    this.imageView = imageView;
	  }
	  
	  final SlideAdapter adapter;
	private final ImageView imageView;
	
  @Override
  public void onImageLoaded(Drawable drawable, String url, ImageView loadedView)
  {
    /* Ignore a missing drawable, or one whose url no longer matches the
             tag of the view. */
		if ((drawable == null)
				|| (!((String) this.imageView.getTag()).equals(url)))
			return;
    this.imageView.setImageDrawable(drawable);
    // Clearing the tag keeps a repeated callback for the same url from being applied again.
    this.imageView.setTag("");
  }
}
