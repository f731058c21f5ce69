/*
 * Watches WithdrawDialog's amount field. Every edit hides the not-enough warning, and the apply
 * button's color changes depending on whether the typed amount reaches the dialog's minAmount. It
 * reads and writes the dialog's package-private fields directly, so it has to stay in the same
 * package.
 */
package com.renretec.manicure.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renretec.manicure.seller.R;

class AmountWatcher implements TextWatcher {
	final WithdrawDialog dialog;

	AmountWatcher(WithdrawDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dialog.hideNotEnough();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String stringAmount = dialog.amountInput.getText().toString().trim();
		// Empty or unparsable text returns without touching the button, so it keeps its previous
		// color.
		if (!TextUtils.isEmpty(stringAmount)) {

			float amount;
			try {
				amount = Float.parseFloat(stringAmount);
			} catch (NumberFormatException e) {
				return;
			}
			// With the default minAmount of 100, "99.5" turns the button grey, while "100" gives
			// it the highlight color and makes it clickable.
			if (amount < dialog.minAmount) {
				dialog.applyButton.setTextColor(dialog.getContext()
						.getResources().getColor(R.color.color_a7a7a7));
			} else {
				dialog.applyButton.setTextColor(dialog.getContext()
						.getResources().getColor(R.color.color_7dbce5));
				dialog.applyButton.setClickable(true);
			}
		}
	}
}
