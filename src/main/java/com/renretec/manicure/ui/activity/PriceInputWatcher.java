/*
 * Keeps the price field to at most two digits after the decimal point by cutting off any extra
 * digits as they are typed.
 */
package com.renretec.manicure.ui.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

class PriceInputWatcher implements TextWatcher {

	final AddItemActivity activity;

	PriceInputWatcher(AddItemActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence pS, int pI, int pI2, int pI3) {
		String value = activity.amountInput.getText().toString().trim();
		if (!TextUtils.isEmpty(value) && value.contains(".")) {
			// The digits after the point number the length minus (index of the point + 1). For
			// "12.345" that is 6 - 3 = 3, which is more than 2, so the text is cut at the point's
			// index + 3, giving "12.34".
			if ((value.length() - (value.indexOf(".") + 1)) > 2) {
				value = value.substring(0, value.indexOf(".") + 3);
				activity.amountInput.setText(value);
				// Moves the cursor to the end of the shortened text so typing goes on after it.
				// The setText above calls this watcher again, but by then there are only two
				// decimals, so the calls do not loop.
				Selection.setSelection(activity.amountInput.getText(), activity.amountInput.getText().length());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence pS, int pI, int pI2, int pI3) {
	}

	@Override
	public void afterTextChanged(Editable pEditable) {
	}

}
