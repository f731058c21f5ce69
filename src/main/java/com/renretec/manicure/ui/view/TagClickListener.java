/*
 * Clicking the tag view it was built with asks the scroll view to remove that tag, whatever view
 * actually received the click.
 */
package com.renretec.manicure.ui.view;

import android.view.View;
import android.widget.TextView;

class TagClickListener implements View.OnClickListener {
	final SearchHorizontalScrollView scrollView;
	private final TextView tagView;

	TagClickListener(SearchHorizontalScrollView scrollView, TextView tagView) {
		this.scrollView = scrollView;
		this.tagView = tagView;
	}

	@Override
	public void onClick(View view) {
		scrollView.removeTab(tagView);
	}
}
