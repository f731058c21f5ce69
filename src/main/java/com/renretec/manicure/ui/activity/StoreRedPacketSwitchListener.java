/*
 * Reacts to the condition switch: it stores the checked state on the activity and animates the
 * condition layout's height between 0 and the activity's conditionHeight over 300 ms, with
 * StoreRedPacketHeightListener applying each frame.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.nineoldandroids.animation.ValueAnimator;

class StoreRedPacketSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	final StoreRedPacketEditPublishActivity activity;
	
	StoreRedPacketSwitchListener(StoreRedPacketEditPublishActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.conditionEnabled = isChecked;
		if (isChecked) {
			// Opening grows the height from 0 up to conditionHeight, and the layout is made
			// visible so the growth can be seen.
			ValueAnimator open = ValueAnimator.ofInt(0, activity.conditionHeight);
			activity.conditionLayout.setVisibility(View.VISIBLE);
			open.setDuration(300);
			open.start();
			open.addUpdateListener(new StoreRedPacketHeightListener(this));
		} else {
			// Turning the condition off clears the entered price before the layout shrinks from
			// conditionHeight back to 0.
			activity.conditionPriceInput.setText("");
			ValueAnimator close = ValueAnimator.ofInt(activity.conditionHeight, 0);
			activity.conditionLayout.setVisibility(View.VISIBLE);
			close.setDuration(300);
			close.start();
			close.addUpdateListener(new StoreRedPacketHeightListener(this));
		}
	}
}
