/*
 * Drives the height change started by UiUtils.animateHeight, setting the view's layout height on
 * each frame and requesting a new layout.
 */
package com.renretec.manicure.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation that changes a view's height between 0 and a target height.
 */
class ExpandAnimation extends Animation {

	private final boolean expanding;

	private final int targetHeight;

	private final View targetView;

	ExpandAnimation(View view, boolean expandingParam, int height) {
		this.targetView = view;
		this.expanding = expandingParam;
		this.targetHeight = height;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		// With height 200 at time 0.25, an expansion sets 50 and a collapse sets 150; the final
		// frame sets only visibility, leaving the height from the frame before.
		if (interpolatedTime == 1.0f) {
			this.targetView.setVisibility(expanding ? View.VISIBLE : View.GONE);
		} else {
			int newHeight = expanding ? (int) (targetHeight * interpolatedTime)
					: targetHeight - (int) (targetHeight * interpolatedTime);
			this.targetView.getLayoutParams().height = newHeight;
			this.targetView.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
