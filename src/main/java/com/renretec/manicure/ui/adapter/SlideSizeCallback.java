/*
 * Runs once the cover view has been laid out. It stores the measured width as the adapter's
 * viewWidth, so rows bound after that size themselves directly in getView. It then sizes this view
 * to the image's aspect ratio and starts the same two loads that getView does.
 */
package com.renretec.manicure.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;

class SlideSizeCallback
  implements CommonUtils.OnLayoutCallback
{
	SlideSizeCallback(SlideAdapter adapter, ImageInfo imageInfo)
	  {
	    this.adapter = adapter;
	    this.imageInfo = imageInfo;
	  }

	  final SlideAdapter adapter;
	private final ImageInfo imageInfo;
	
  @Override
  public void onLayout(View view)
  {
    adapter.viewWidth = view.getWidth();
    if ((view instanceof ImageView))
    {
      // imageInfo.width is positive here, since getView only creates this callback for such
      // images. For example, a width of 720 with an image 600 wide and 900 high gives 720*900/600
      // = 1080.
      int i = this.adapter.viewWidth * this.imageInfo.height / this.imageInfo.width;
      view.setLayoutParams(new RelativeLayout.LayoutParams(this.adapter.viewWidth, i));
      this.adapter.loadImage((ImageView)view, this.imageInfo.imageId, this.adapter.viewWidth, i, R.drawable.default_bg, 0);
      this.adapter.loadImage((ImageView)view, this.imageInfo.imageId, this.imageInfo.originalWidth, this.imageInfo.originalHeight);
    }
  }
}
