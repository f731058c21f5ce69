/*
 * Writes the check state into the edited goods' goods_info.goods_red_status, 1 when checked and 0
 * when not. The goods and its goods_info must be non-null whenever the box changes.
 */
package com.renretec.manicure.ui.activity;

import android.widget.CompoundButton;

/**
 * 设置是否是红包款式
 */
class StyleEditGoodsRedCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final StyleEditPublishActivity activity;
	
	StyleEditGoodsRedCheckListener(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			activity.goods.goods_info.goods_red_status = 1;
		} else {
			activity.goods.goods_info.goods_red_status = 0;
		}
	}
}
