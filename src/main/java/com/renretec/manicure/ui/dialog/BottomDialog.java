/*
 * Wraps either a layout resource or a ready view in a dialog pinned to the bottom of the screen.
 * Both constructors set the content and shape the window at once, before onCreate runs. onCreate
 * only makes taps outside the dialog cancel it.
 */
package com.renretec.manicure.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renretec.manicure.seller.R;

public class BottomDialog extends Dialog {

	public BottomDialog(Context context, int layout, int theme) {
		super(context, theme);
		setContentView(layout);
		initWindow();
	}
	
	public BottomDialog(Context context, View v, int theme){
		super(context, theme);
		setContentView(v);
		initWindow();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
	}
	
	private void initWindow(){
		// Full width, height fitted to the content, anchored to the bottom edge.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;	
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.PopupAnimation);
	}
	
}
