/*
 * A click listener that holds a reference to its SlideAdapter and does nothing when clicked.
 */
package com.renretec.manicure.ui.adapter;

import android.view.View;

class NoopClickListener
  implements View.OnClickListener
{
	NoopClickListener(SlideAdapter adapter)
	  {
	    this.adapter = adapter;
	  }
	  
	  final SlideAdapter adapter;
  @Override
  public void onClick(View v) {}
}
