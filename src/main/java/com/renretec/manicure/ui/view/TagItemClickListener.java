/*
 * Forwards a tag click to the scroll view's TagClickListener with the tag view, the position fixed
 * when this listener was built and the tag's text read at click time; with no listener the click
 * is ignored.
 */
package com.renretec.manicure.ui.view;

import android.view.View;
import android.widget.TextView;

class TagItemClickListener implements View.OnClickListener {
	final TagHorizontalScrollView scrollView;
	private final TagHorizontalScrollView.TagClickListener listener;
	private final TextView tagView;
	private final int position;

	TagItemClickListener(TagHorizontalScrollView scrollView, TagHorizontalScrollView.TagClickListener listener, TextView tagView, int position) {
		this.scrollView = scrollView;
		this.listener = listener;
		this.tagView = tagView;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onTagClick(tagView, position, tagView.getText().toString());
		}
	}
}
