/*
 * Looks up the checked radio button on the activity and stores its label as keepDay, trimmed and
 * with the character 天 removed, so a label "7天" is stored as "7".
 */
package com.renretec.manicure.ui.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class StyleEditDurationRadioListener  implements  RadioGroup.OnCheckedChangeListener{
	
	final StyleEditPublishActivity activity;
	
	StyleEditDurationRadioListener(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rbtn = (RadioButton)activity.findViewById(checkedId);
		activity.keepDay = rbtn.getText().toString().trim().replace("天", "");
	}
}
