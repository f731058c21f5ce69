/*
 * Animator listener that slides a PullToRefreshView's header by writing each animated value into
 * the header's top margin.
 */
package com.renretec.manicure.ui.view;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class PullToRefreshMarginListener implements
		ValueAnimator.AnimatorUpdateListener {

	final PullToRefreshView refreshView;
	PullToRefreshMarginListener(PullToRefreshView view){
		this.refreshView = view;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values. A fraction such as 12.7 is truncated to a 12
		// pixel margin.
		float value = (Float)animation.getAnimatedValue();
		// The header must sit in a LinearLayout for this cast to hold.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)refreshView.header.getLayoutParams();
		lp.topMargin = (int)value;
		refreshView.header.setLayoutParams(lp);
		refreshView.invalidate();
		
	}

}
