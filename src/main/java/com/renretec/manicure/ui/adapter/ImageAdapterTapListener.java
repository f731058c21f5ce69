package com.renretec.manicure.ui.adapter;

import android.view.View;

import com.renretec.manicure.ui.photoview.PhotoViewAttacher;

/**
 * Calls adapter.listener.onAction() on every tap and ignores the view and coordinates; while the
 * listener is null a tap does nothing.
 */
class ImageAdapterTapListener
  implements PhotoViewAttacher.OnViewTapListener
{
  final ImageAdapter adapter;

  ImageAdapterTapListener(ImageAdapter adapter)
  {
	    this.adapter = adapter;
	  }
  
  @Override
  public void onViewTap(View view, float x, float y)
  {
    if (this.adapter.listener != null)
      this.adapter.listener.onAction();
  }
}
