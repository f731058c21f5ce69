/*
 * Updates the character counter of PublishActivity after every edit.
 */
package com.renretec.manicure.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the post text counter current, e.g. "12/200". Text over 200 characters is not cut here;
 * publishing rejects it.
 */
class PublishTextWatcher implements TextWatcher {

	private static final int COUNT_LIMIT = 200;

	final PublishActivity activity;

	PublishTextWatcher(PublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// length() counts UTF-16 chars, so an emoji outside the basic plane adds 2. The limit
		// shown is the constant and does not cap the input.
		activity.inputCountText.setText(s.length() + "/" + COUNT_LIMIT);
	}
}
