/*
 * Click handler that calls applyWatermark on the photo browse layout, ignoring which view was
 * clicked.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

class PhotoBrowseCloseListener implements View.OnClickListener {

	final PhotoBrowseLayout layout;

	PhotoBrowseCloseListener(PhotoBrowseLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.applyWatermark();
	}
}
