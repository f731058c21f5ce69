/*
 * Holds its SearchDragView and overrides only the end callback of the adapter. That callback sets
 * the view's dragImage to GONE, so it takes no layout space afterwards.
 */
package com.renretec.manicure.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the flying tag snapshot once its animation towards the strip ends.
 */
class DragAnimatorEndListener extends AnimatorListenerAdapter {

	final SearchDragView dragView;

	DragAnimatorEndListener(SearchDragView dragView) {
		this.dragView = dragView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		dragView.dragImage.setVisibility(View.GONE);
	}
}
