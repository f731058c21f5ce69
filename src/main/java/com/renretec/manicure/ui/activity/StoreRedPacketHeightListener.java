/*
 * Drives the condition layout's height from an int animator: on each frame it writes the animated
 * value into the layout params and applies them again.
 */
package com.renretec.manicure.ui.activity;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class StoreRedPacketHeightListener implements ValueAnimator.AnimatorUpdateListener {

	final StoreRedPacketSwitchListener parent;
	
	StoreRedPacketHeightListener(StoreRedPacketSwitchListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		ViewGroup.LayoutParams param = parent.activity.conditionLayout.getLayoutParams();
		param.height = (Integer) animation.getAnimatedValue();
		// Setting the params again is what makes the layout take the new height.
		parent.activity.conditionLayout.setLayoutParams(param);
	}
}
