/*
 * Runnable that asks the input method manager to hide the soft keyboard for the window holding the
 * given view.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {

	private final View view;

	HideKeyboardTask(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The window token is read when the task runs, after the delay.
		final InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was shown; a view not attached to a window has a
		// null token.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
