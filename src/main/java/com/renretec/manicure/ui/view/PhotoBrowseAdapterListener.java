/*
 * Receives adapter actions for the photo browse layout; its onAction body is empty.
 */
package com.renretec.manicure.ui.view;

import com.renretec.manicure.ui.adapter.ImageAdapter;

class PhotoBrowseAdapterListener implements ImageAdapter.OnAdapterActionListener {
	final PhotoBrowseLayout layout;

	PhotoBrowseAdapterListener(PhotoBrowseLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAction() {
	}
}
