/*
 * InformationRadioGroup.addView attaches this to each RelativeLayout row, so a tap anywhere on the
 * row checks that row's RadioButton; a button already checked is left untouched and no change
 * event fires.
 */
package com.renretec.manicure.ui.view;

import android.view.View;
import android.widget.RadioButton;

class RadioClickListener implements View.OnClickListener {
	final InformationRadioGroup group;
	private final RadioButton button;

	RadioClickListener(InformationRadioGroup group, RadioButton button) {
		this.group = group;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		// 已经选中相同item作废
		if (!button.isChecked()) {
			button.setChecked(true); // 在选中时 会自动取消已经选中的其他
		}
	}
}
