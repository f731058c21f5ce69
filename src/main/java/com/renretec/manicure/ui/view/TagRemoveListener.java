/*
 * Shrinks a tag view's width frame by frame. The first time the animated width truncates to 0, it
 * removes the view, saves the remaining tab names and reports the new count to the
 * DispatchRegistry and to the scroll view's item-click and content listeners.
 */
package com.renretec.manicure.ui.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.renretec.manicure.util.DispatchRegistry;

class TagRemoveListener implements ValueAnimator.AnimatorUpdateListener {
	final SearchHorizontalScrollView scrollView;
	private final TextView tagView;
	private final String tagName;
	private boolean removed;

	TagRemoveListener(SearchHorizontalScrollView scrollView, TextView tagView, String tagName) {
		this.scrollView = scrollView;
		this.tagView = tagView;
		this.tagName = tagName;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float width = (Float) valueAnimator.getAnimatedValue();
		scrollView.setViewWidth(tagView, (int) width);

		// The removed flag stops a second 0-width frame from removing the view and reporting
		// twice.
		if ((int) width == 0 && !removed) {
			removed = true;
			scrollView.tabContainer.removeView(tagView);
			scrollView.saveTabNames();
			DispatchRegistry.getInstance().dispatch(tagName, scrollView.getCount());
			if (scrollView.itemClickListener != null) {
				scrollView.itemClickListener.onItemClick(tagName,
						scrollView.getCount());
			}
			
			if (scrollView.contentListener != null){
				scrollView.contentListener.onContentChanged(scrollView.getCount());
			}
		}
	}
}
