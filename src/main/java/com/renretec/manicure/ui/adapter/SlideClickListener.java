/*
 * On click, converts the row position to an index in the adapter's image list through
 * imagePositions. It then passes that index, the view and the whole list to
 * EventDispatcher.dispatchImages.
 */
package com.renretec.manicure.ui.adapter;

import android.view.View;

import com.renretec.manicure.util.EventDispatcher;

class SlideClickListener
  implements View.OnClickListener
{
	SlideClickListener(SlideAdapter adapter, int position)
	  {
	    this.adapter = adapter;
	    this.position = position;
	  }
	  
	  final SlideAdapter adapter;
	  private final int position;
	  
  @Override
  public void onClick(View v)
  {
    EventDispatcher.getInstance().dispatchImages(v, ((Integer)this.adapter.imagePositions.get(Integer.valueOf(this.position))).intValue(), this.adapter.images);
  }
}
