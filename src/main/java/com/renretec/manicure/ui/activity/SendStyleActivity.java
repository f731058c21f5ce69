/*
 * Shows the activity_send_style layout. initViews is empty, so the screen only shows what that
 * layout itself contains.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;

/**
 * 发送款式
 * 
 */
public class SendStyleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_style);
		
		initViews();
	}

	protected void initViews() {
	}

	@Override
	public String getPageName() {
		return SendStyleActivity.class.getSimpleName();
	}

}
