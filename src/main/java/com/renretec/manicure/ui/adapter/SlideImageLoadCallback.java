package com.renretec.manicure.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;

class SlideImageLoadCallback
  implements ImageLoader.ImageLoadCallback
{
	SlideImageLoadCallback(SlideAdapter paramSlideAdapter, ImageView paramImageView)
	  {
	    this.adapter = paramSlideAdapter;
	    this.imageView = paramImageView;
	  }
	  
	  final SlideAdapter adapter;
	private final ImageView imageView;
	
  @Override
  public void onImageLoaded(Drawable paramDrawable, String paramString, ImageView paramImageView)
  {
    /* Ignore a missing drawable, or one whose url no longer matches the
             tag of the view. */
		if ((paramDrawable == null)
				|| (!((String) this.imageView.getTag()).equals(paramString)))
			return;
    this.imageView.setImageDrawable(paramDrawable);
    // Clearing the tag keeps a repeated callback for the same url from being applied again.
    this.imageView.setTag("");
  }
}
