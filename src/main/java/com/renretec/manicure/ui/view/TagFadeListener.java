/*
 * Sets the tag view's height to each animated Float value, truncated to whole pixels, so the
 * animator's value range decides the start and end heights; the values must be Floats or the cast
 * fails.
 */
package com.renretec.manicure.ui.view;

import android.animation.ValueAnimator;
import android.widget.TextView;

class TagFadeListener implements ValueAnimator.AnimatorUpdateListener {
	final SearchHorizontalScrollView scrollView;
	private final TextView tagView;

	TagFadeListener(SearchHorizontalScrollView scrollView, TextView tagView) {
		this.scrollView = scrollView;
		this.tagView = tagView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float height = (Float) valueAnimator.getAnimatedValue();
		scrollView.setViewHeight(tagView, (int) height);
	}
}
