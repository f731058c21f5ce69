/*
 * Scrolls the province list to the first row for a letter picked on the letter bar, looking the
 * letter up in letterIndex in lower case.
 */
package com.renretec.manicure.ui.activity;

import android.text.TextUtils;

import com.renretec.manicure.ui.view.LetterView;

class ProvinceLetterListener implements LetterView.LetterSelectListener {

	final ShopRegisterProvinceActivity     activity;

	ProvinceLetterListener(ShopRegisterProvinceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(String letter) {
		if (!TextUtils.isEmpty(letter) && activity.letterIndex != null) {
			try {
				// A letter with no entry gives null, and unboxing null throws; the catch prints
				// the stack trace, and the list stays where it is.
				int firstIndex = (Integer) activity.letterIndex.get(letter.toLowerCase());
				activity.listView.setSelection(firstIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
