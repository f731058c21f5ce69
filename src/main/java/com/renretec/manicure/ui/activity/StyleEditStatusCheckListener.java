/*
 * Writes the check state into the edited goods' status, 1 when checked and 0 when not; the goods
 * must be non-null whenever the box changes.
 */
package com.renretec.manicure.ui.activity;

import android.widget.CompoundButton;

/**
 * 设置上下架的监听器
 */
class StyleEditStatusCheckListener implements CompoundButton.OnCheckedChangeListener{
	
	final StyleEditPublishActivity activity;
	
	StyleEditStatusCheckListener(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			activity.goods.status = 1;
		} else {
			activity.goods.status = 0;
		}
	}
}
