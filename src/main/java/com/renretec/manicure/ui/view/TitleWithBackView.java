/*
 * Title bar with a back button, a title and a right-hand text or icon, built by inflating a layout
 * into this FrameLayout. The attribute constructor fills the three texts and the icon from the
 * BackTitleBar styleable, and the setters return the view for chaining. Clicks on the back view
 * and the right view both come to onClick. On back it finishes the hosting Activity, and for
 * either view it forwards the click to whichever listener was set.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

public class TitleWithBackView extends FrameLayout implements View.OnClickListener {
	private TextView backButton;
	private TextView titleText;
	private TextView rightText;
	private Context context;

	private OnClickListener backClickListener;
	private OnClickListener rightClickListener;
	
	/**
	 * -1 means no icon resource. It is also the default passed to getResourceId, so an unset
	 * attribute leaves it at -1.
	 */
	private int rightIconRes = -1;
	
	
	public TitleWithBackView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public TitleWithBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		
		Resources.Theme theme = context.getTheme();
		TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.BackTitleBar, 0, 0);
		
		// Styleable indices 0 to 3 are read as title, back text, right text and right icon. Empty
		// texts keep whatever the layout already shows.
		CharSequence text = array.getText(0);
		if(!TextUtils.isEmpty(text)) {
			titleText.setText(text);
		}
		
		text = array.getText(1);
		if(!TextUtils.isEmpty(text)) {
			backButton.setText(text);
		}
		
		text = array.getText(2);
		if(!TextUtils.isEmpty(text)) {
			rightText.setText(text);
		}
		
		rightIconRes = array.getResourceId(3, rightIconRes);
		if(rightIconRes != -1) {
			setRightIcon(rightIconRes);
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a null parent, the layout root's own layout attributes are dropped, and addView
		// gives it this FrameLayout's default params.
		View v = inflater.inflate(R.layout.widget_title_with_back, null);
		addView(v);
		
		backButton = (TextView) findViewById(R.id.back_btn);
		titleText = (TextView) findViewById(R.id.title_tv);
		rightText = (TextView) findViewById(R.id.tv_right);
		
		backButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			if (rightClickListener != null) {
				rightClickListener.onClick(v);
			}
			break;
		case R.id.back_btn:
			// finish() only requests closing, so the back listener below still runs afterward. A
			// context that is not an Activity goes straight to the listener.
			if(context instanceof Activity) {
				((Activity)context).finish();
			}
			
			if (backClickListener != null) {
				backClickListener.onClick(v);
			}
			break;
		default:
			break;
		}
	}

	public TitleWithBackView setTitle(int resId) {
		titleText.setText(resId);
		return this;
	}
	
	public TitleWithBackView setTitle(CharSequence text) {
		titleText.setText(text);
		return this;
	}
	
	public TitleWithBackView setBackText(int resId) {
		backButton.setText(resId);
		return this;
	}
	
	public TitleWithBackView setBackText(CharSequence text) {
		backButton.setText(text);
		return this;
	}

	public TitleWithBackView setRightText(int resId) {
		rightText.setText(resId);
		return this;
	}
	
	public TitleWithBackView setRightText(CharSequence text) {
		rightText.setText(text);
		return this;
	}
	

	public TextView getRightText() {
		return rightText;
	}
    
	public void setRightIcon(int resId) {
		Drawable icon = context.getResources().getDrawable(resId);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
		// minimum size first.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		rightText.setCompoundDrawables(null, null, icon, null);
	}
	
	public void setRightIcon(Drawable icon) {
		// A null icon is ignored and leaves any existing right icon in place.
		if (icon != null) {
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			rightText.setCompoundDrawables(null, null, icon, null);
		}
	}
    
	public OnClickListener getOnBackClickListener() {
		return backClickListener;
	}

	public void setOnBackClickListener(OnClickListener onBackClickListener) {
		this.backClickListener = onBackClickListener;
	}

	public OnClickListener getOnRightClickListener() {
		return rightClickListener;
	}

	public void setOnRightClickListener(OnClickListener onRightClickListener) {
		this.rightClickListener = onRightClickListener;
	}

}
