/*
 * Singleton wrapping the InputMethodManager obtained from the first Context passed in; later calls
 * reuse it and ignore their argument.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法切换帮助类
 */
public class KeyboardHelper {

	private static KeyboardHelper instance;

	private InputMethodManager inputMethodManager;

	private KeyboardHelper(Context context) {
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static KeyboardHelper getInstance(Context context) {
		if (instance == null) {
			instance = new KeyboardHelper(context);
		}
		return instance;
	}

	/**
	 * toggleSoftInput flips the current state, so calling this while the keyboard is visible hides
	 * it.
	 */
	public void showKeyboard() {
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Also a toggle, so the result depends on the keyboard's current state.
	 */
	public void hideKeyboard() {
		inputMethodManager.toggleSoftInput(0, 
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	/**
	 * 隐藏输入法
	 */
	public void hideKeyboard(View view) {
		// A null view is ignored; hiding targets the view's application window token.
		if (view != null)
			inputMethodManager.hideSoftInputFromWindow(
					view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
