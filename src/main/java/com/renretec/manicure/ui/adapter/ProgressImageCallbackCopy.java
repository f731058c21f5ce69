/*
 * Image-load callback that drops null drawables and any result whose URL differs from the view's
 * current tag. When the tag matches, it hides the given progress bar, shows the drawable as a
 * bitmap, and clears the tag to an empty string.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.util.ImageUtil;

class ProgressImageCallbackCopy
  implements ImageLoader.ImageLoadCallback
{
		      	ProgressImageCallbackCopy(ImageAdapter adapter, ProgressBar progressBar)
		      	{
		    	    this.adapter = adapter;
		    	    this.progressBar = progressBar;
		      	}
  
  @Override
  @SuppressLint("NewApi")
public void onImageLoaded(Drawable drawable, String url, ImageView imageView)
  {
    if ((drawable != null) && (((String)imageView.getTag()).equals(url)))
    {
      this.progressBar.setVisibility(View.GONE);
      imageView.setImageBitmap(ImageUtil.toBitmap(drawable));
      imageView.setTag("");
    }
  }
  
  final ImageAdapter adapter;
private final ProgressBar progressBar;
  

}
