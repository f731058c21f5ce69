/*
 * Applies each animated Float value as both scaleX and scaleY of the drag view's image, so it
 * scales uniformly; non-Float values would fail the cast.
 */
package com.renretec.manicure.ui.view;

import android.animation.ValueAnimator;

class DragScaleListener implements ValueAnimator.AnimatorUpdateListener {
	final SearchDragView dragView;

	DragScaleListener(SearchDragView dragView) {
		this.dragView = dragView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float scale = (Float) valueAnimator.getAnimatedValue();
		dragView.dragImage.setScaleX(scale);
		dragView.dragImage.setScaleY(scale);
	}
}
