/*
 * Wraps the system InputMethodManager in a lazily created shared instance that shows, toggles or
 * hides the soft keyboard.
 */
package com.renretec.manicure.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardManager {
	
	private static SoftKeyboardManager instance = null;
	
	private InputMethodManager mInputMethodManager;
	
	private SoftKeyboardManager(Context context){
		mInputMethodManager =  (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * Not synchronized. Only the Context passed on the first call is used; contexts passed on
	 * later calls are ignored.
	 */
	public static SoftKeyboardManager newInstance(Context context){
		if(instance == null){
			instance = new SoftKeyboardManager(context);
		}
		
		return instance;
	}
	
	public void toggleKeyboard(){
		mInputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,
                InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void openKeyboard(){
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	/**
	 * A null view is ignored; otherwise the keyboard is hidden using the view's application window
	 * token.
	 */
	public void closeKeyboard(View v){
		if(v != null)
			mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
