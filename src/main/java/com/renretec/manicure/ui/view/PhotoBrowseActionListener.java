/*
 * Click handler that asks the photo browse layout to animate to its current item.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

class PhotoBrowseActionListener implements View.OnClickListener {
	final PhotoBrowseLayout layout;

	PhotoBrowseActionListener(PhotoBrowseLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.animateToCurrentItem();
	}
}
