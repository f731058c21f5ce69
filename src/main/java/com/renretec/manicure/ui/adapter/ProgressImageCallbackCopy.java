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
		      	ProgressImageCallbackCopy(ImageAdapter paramImageAdapter, ProgressBar paramProgressBar)
		      	{
		    	    this.adapter = paramImageAdapter;
		    	    this.progressBar = paramProgressBar;
		      	}
  
  @Override
  @SuppressLint("NewApi")
public void onImageLoaded(Drawable paramDrawable, String paramString, ImageView paramImageView)
  {
    // The image is applied only while the view's tag still equals the requested url, so a recycled
    // view never gets another row's image. The tag must be a String.
    if ((paramDrawable != null) && (((String)paramImageView.getTag()).equals(paramString)))
    {
      this.progressBar.setVisibility(View.GONE);
      paramImageView.setImageBitmap(ImageUtil.toBitmap(paramDrawable));
      // Clearing the tag marks the load as done, so a later callback for the same url fails the
      // check.
      paramImageView.setTag("");
    }
  }
  
  final ImageAdapter adapter;
private final ProgressBar progressBar;
  

}
