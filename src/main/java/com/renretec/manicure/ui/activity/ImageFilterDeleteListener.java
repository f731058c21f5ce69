/*
 * Handles the delete confirmation for ImageFilterActivity by editing its file lists and pager
 * directly.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.dialog.TipsDialog;

/**
 * Confirms deleting the photo on the current page. The page is dropped from the set; when none is
 * left the screen closes, otherwise the page now at that place (or the last one) is shown.
 */
class ImageFilterDeleteListener implements TipsDialog.TipsDialogListener {

	final ImageFilterActivity activity;
	private final TipsDialog dialog;

	ImageFilterDeleteListener(ImageFilterActivity activity, TipsDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		int position = activity.currentPosition;
		// fileEntities and imagePaths are parallel lists, so both drop the same index. Removing
		// from only one would pair later pages with the wrong path.
		activity.fileEntities.remove(position);
		activity.imagePaths.remove(position);
		if (activity.fileEntities.isEmpty()) {
			activity.finish();
			return;
		}
		// Example: with three pages, deleting index 2 leaves two, so position becomes 1. Deleting
		// index 0 keeps position 0, which now holds the former second page.
		if (position >= activity.fileEntities.size()) {
			position = activity.fileEntities.size() - 1;
		}
		activity.currentPosition = position;
		activity.pagerAdapter.setFiles(activity.fileEntities);
		activity.pager.setCurrentItem(position, false);
		// Refreshes the "n/total" text and the arrows for the page now shown.
		activity.onPageSelected(position);
		activity.processCurrentImage();
	}

	@Override
	public void onCancel() {
	}
}
