package com.renretec.manicure.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {

	private final View view;

	ShowKeyboardTask(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The keyboard is requested for the view when the task runs, after the delay, not when
		// the task is posted.
		final InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view,
				InputMethodManager.SHOW_IMPLICIT);
	}
}
