package com.renretec.manicure.ui.adapter;

import android.view.View;

import com.renretec.manicure.ui.photoview.PhotoViewAttacher;

/**
 * Calls adapter.listener.onTap() on every a() call and ignores the view and coordinates; while the
 * listener is null a tap does nothing.
 */
class ImageAdapterTapListener
  implements PhotoViewAttacher.e
{
  final ImageAdapter adapter;

  ImageAdapterTapListener(ImageAdapter paramImageAdapter)
  {
	    this.adapter = paramImageAdapter;
	  }
  
  @Override
  public void a(View paramView, float paramFloat1, float paramFloat2)
  {
    if (this.adapter.listener != null)
      this.adapter.listener.onTap();
  }
}
