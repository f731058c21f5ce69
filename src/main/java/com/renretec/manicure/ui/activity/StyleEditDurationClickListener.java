/*
 * Makes the cost buttons act as one choice: clicking the button at position unchecks every other
 * button and sets costMin to (position + 1) × 30, so position 0 gives 30 and position 2 gives 90.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class StyleEditDurationClickListener implements View.OnClickListener{
	
	final StyleEditPublishActivity activity;
	
	private final int position;
	
	StyleEditDurationClickListener(StyleEditPublishActivity activity, int pos) {
		this.activity = activity;
		position = pos;
	}
	
	@Override
	public void onClick(View view) {
		for(int i = 0; i < activity.costButtons.length; i++){
			if(position != i){
				activity.costButtons[i].setChecked(false);
				activity.costMin = (position + 1) * 30;
			}
		}
	}
}
