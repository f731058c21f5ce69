/*
 * Shows a full-screen prompt with a title, a message and two buttons, and reports the user's
 * choice to a caller-supplied listener. onCreate inflates the layout and binds the views, so the
 * text setters only take effect once the dialog has been shown. The listener must be set before a
 * button is tapped.
 */
package com.renretec.manicure.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;

public class ActiveTipsDialog extends Dialog implements View.OnClickListener{
	private TextView mTitleText;
	private TextView mContentText;
	private TextView mActiveButton;
	private TextView mLaterButton;
	private OnDialogTipsClickListener mListener;
	public ActiveTipsDialog(Context context) {
		super(context, R.style.albumDialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_active);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f; 
        getWindow().setWindowAnimations(R.style.Dialog_Fade);
        getWindow().setAttributes(lp);   
		// Sizes the window to the full screen width and height reported by CommonUtils.
		getWindow().setLayout(CommonUtils.getScreenWidth(getContext()), CommonUtils.getScreenHeight(getContext()));
		mTitleText = (TextView)findViewById(R.id.tv_title);
		mContentText = (TextView)findViewById(R.id.tv_content);
		mActiveButton = (TextView)findViewById(R.id.btn_active);
		mLaterButton = (TextView)findViewById(R.id.btn_later);
		mActiveButton.setOnClickListener(this);
		mLaterButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_active:
			// Unlike the later button, this path does not dismiss, so the dialog stays up unless
			// the listener closes it.
			mListener.doEnter();
			break;
		case R.id.btn_later:
			dismiss();
			mListener.doCancel();
			break;
		}
	}
	public void setTipsTitle(String msg) {
		// Null or empty text leaves the title from the layout in place.
		if (!TextUtils.isEmpty(msg)) {
			mTitleText.setText(msg);
		}
	}
	public void setTipsMessage(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			mContentText.setText(msg);
		}
	}
	public void setOnDialogTipsClickListener(OnDialogTipsClickListener listener) {
		mListener = listener;
	}
	public static interface OnDialogTipsClickListener {
		void doEnter();
		void doCancel();
	}
}
