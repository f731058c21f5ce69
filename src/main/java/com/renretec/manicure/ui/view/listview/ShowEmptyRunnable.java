/*
 * Expands the footer content to fill the screen from the empty view's current position to the
 * bottom-right corner. It then shows the empty view with an optional message and image and hides
 * the load hint. LoadMoreFooterView.showEmpty posts it after 500 ms.
 */
package com.renretec.manicure.ui.view.listview;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.renretec.manicure.util.CommonUtils;

class ShowEmptyRunnable implements Runnable {

	private final String message;
	private final int resid;
	final LoadMoreFooterView footer;

	ShowEmptyRunnable(LoadMoreFooterView footer, String message, int imageid) {
		this.footer = footer;
		this.message = message;
		this.resid = imageid;
	}

	@Override
	public void run() {
		int[] location = new int[2];
		footer.emptyView.getLocationOnScreen(location);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footer.contentView.getLayoutParams();
		// With a 1080 px wide screen and the view at x 0, the width becomes 1080; the height
		// likewise runs from the view's top to the bottom of the screen.
		lp.width = CommonUtils.getScreenWidth(footer.getContext()) - location[0];
		lp.height = CommonUtils.getScreenHeight(footer.getContext()) - location[1];
		lp.bottomMargin = -1;
		footer.contentView.setLayoutParams(lp);
		// A null or empty message keeps the text already in the layout.
		if (!TextUtils.isEmpty(message)) {
			footer.emptyText.setText(message);
		}
		// A resource id of 0 or less keeps the current image.
		if (resid > 0) {
			footer.emptyImage.setBackgroundResource(resid);
		}
		footer.emptyView.setVisibility(View.VISIBLE);
		footer.hintTextView.setVisibility(View.GONE);
	}
}
