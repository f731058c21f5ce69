/*
 * Lets a user request an activation code for a phone number and then submit that code. The account
 * is activated, or the phone number is bound when the launching intent carries type "bind". Each
 * button handler sets a busy flag, shows a LoadingDialog and sends a POST through HttpRequest
 * tagged 80000 (send code) or 80001 (verify code). onSuccess and onFailure switch on that tag,
 * clear the matching flag and dismiss the dialog. A successful verification sets RESULT_OK and
 * finishes the activity.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.LoadingDialog;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ActiveActivity extends BaseActivity implements
		HttpRequest.ResponseListener {

	private static final String TAG = ActiveActivity.class.getSimpleName();

	private DefaultTitleView titleView;
	private EditText phoneInput;
	private EditText codeInput;

	/**
	 * Set by the text watchers to true whenever the field is non-empty; no format is checked here.
	 */
	boolean phoneValid, codeValid;

	private Button activeButton;

	/**
	 * Block repeated taps. Each flag is set before its request starts and cleared only in
	 * onSuccess or onFailure for the matching tag, so a tap while a request is in flight does
	 * nothing.
	 */
	private boolean sendingCode, submitting;
	private String phone;
	/**
	 * getActiveCodeClick always replaces this with a new dialog, while activeUserClick creates one
	 * only if none exists yet; both callbacks dismiss whichever is current.
	 */
	private LoadingDialog dialog;

	/**
	 * Only the value "bind" changes the title, button text and toasts; any other value, including
	 * null, gives the activation flow.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active);
		type = getIntent().getStringExtra("type");
		initViews();
	}

	@Override
	protected void initViews() {
		titleView = (DefaultTitleView) findViewById(R.id.title);
		titleView.setTitle(R.string.title_user_active);
		if("bind".equals(type)){
			// Overrides the default title set just above.
			titleView.setTitle(R.string.title_activity_bind_phone_number);
		}
		titleView.setOnTitleClickListener(new DefaultTitleView.OnTitleClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}

			@Override
			public void onRightClick() {
			}
		});

		phoneInput = (EditText) findViewById(R.id.edit_phone);
		codeInput = (EditText) findViewById(R.id.edit_active_code);

		activeButton = (Button) findViewById(R.id.btn_active);
		if ("bind".equals(type)) {
			activeButton.setText(R.string.button_bind);
		}

		
		phoneInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only emptiness is tracked while typing; the phone format is checked on tap
				// through CommonUtils.isValidPhone.
				if (!TextUtils.isEmpty(s)) {
					phoneValid = true;
				} else {
					phoneValid = false;
				}
				updateButtonState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					codeValid = true;
				} else {
					codeValid = false;
				}
				updateButtonState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	public void updateButtonState() {
		if (phoneValid && codeValid) {
			activeButton.setBackgroundResource(R.drawable.corners_buttom);
			
		} else {
			activeButton.setBackgroundResource(R.drawable.corners_buttom);
		}
	}

	@Override
	public String getPageName() {
		return ActiveActivity.class.getSimpleName();
	}

	/**
	 * Stores the typed phone, rejects it with a toast if CommonUtils.isValidPhone fails, and
	 * otherwise shows the dialog and requests a code with the country code fixed to "86".
	 */
	public void getActiveCodeClick(View v) {
			if (!sendingCode) {
				phone = phoneInput.getText().toString();
				if (!CommonUtils.isValidPhone(phone)) {
					ActivityLauncher
							.showToastResource(this, R.string.your_phone_format_error);
				}else {
					sendingCode = true;
					dialog = new LoadingDialog(this);
					dialog.setMessage(getString(R.string.sending));
					dialog.show();
					requestActiveCode("86", phone);
				}
			}
	}

	public void activeUserClick(View v) {
		if (!submitting) {
			String activeCode = codeInput.getText().toString();
			if (activeCode != null && !TextUtils.isEmpty(activeCode)) {
				submitting = true;
				if (dialog == null) {
					dialog = new LoadingDialog(this);
				}
				dialog.setMessage(getString(R.string.verifier_and_active));
				dialog.show();
				// The phone is read again from the input rather than taken from the field saved
				// when the code was requested. If the number was edited in between, the new number
				// is sent with the code.
				activeByVcode(phoneInput.getText().toString(), activeCode);
			} else {
				ActivityLauncher.showToast((Context) this,
						getString(R.string.ccode_can_not_empty));
			}
		}
	}

	private void requestActiveCode(String ccode, String phone) {
		Map<String, String> paras = new HashMap<String, String>();
		paras.put("ccode", ccode);
		paras.put("mobilephone", phone);
		paras.put("device_token", DeviceInfo.getDeviceUuid(this));
		Context cxt = ActiveActivity.this;
		// The 80000 tag matches the case that onSuccess and onFailure switch on to recognise this
		// request.
		HttpRequest.getInstance(cxt)
				.setUrl("https://mapp.nailshop.example/mapi/send_act_code").addParams(paras)
				.setMethod("post")
				.setMode(80000).setListener(this)
				.execute();
	}

	private void activeByVcode(String phone, String code) {
		Map<String, String> paras = new HashMap<String, String>();
		paras.put("mobilephone", phone);
		paras.put("vcode", code);
		Context cxt = ActiveActivity.this;
		// Tagged 80001 so the callbacks route the reply to the verification branch.
		HttpRequest.getInstance(cxt)
				.setUrl("https://mapp.nailshop.example/mapi/active_by_vcode").addParams(paras)
				.setMethod("post")
				.setMode(80001).setListener(this)
				.execute();
	}

	@Override
	public void onSuccess(int mode, int index, String result, String extra,
			Object obj) {
		Logger.info(TAG, "status:" + mode + ", requestCode:" + index
				+ ", result:" + result);
		// Dismissed before the switch, so the dialog closes whatever the request tag is.
		dialog.dismiss();
		switch (index) {
		case 80000:
			sendingCode = false;
			BaseEntity entity = new BaseEntity(result);
			// The success toast appears only when ErrorHandler.handleResponseCode returns true for
			// the parsed code and msg.
			if (ErrorHandler.handleResponseCode(this, entity.code, entity.msg)) {
				ActivityLauncher.showToast((Context) this,
						getString(R.string.active_code_get_success));
			}
			break;
		case 80001:
			submitting = false;
			BaseEntity entity1 = new BaseEntity(result);
			if (ErrorHandler.handleResponseCode(this, entity1.code, entity1.msg)) {
				if("bind".equals(type)){
					ActivityLauncher.showToast((Context) this, getString(R.string.prompt_bind_success));
				}else{
					ActivityLauncher.showToast((Context) this, getString(R.string.active_success));
				}			
				// RESULT_OK tells a caller that started this screen for a result that activation
				// or binding went through.
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int mode, int index, String error) {
		Logger.info(TAG, "status:" + mode + ", requestCode:" + index
				+ ", result:" + error);
		this.dialog.dismiss();
		switch (index) {
		case 80000:
			// Clearing the flag lets the user tap again to retry the request.
			sendingCode = false;
			ActivityLauncher.showToast((Context) this,
					getString(R.string.get_active_code_fail));
			break;
		case 80001:
			submitting = false;
			if("bind".equals(type)){
				ActivityLauncher.showToast((Context) this, getString(R.string.prompt_bind_fail));
			}else{
				ActivityLauncher.showToast((Context) this, getString(R.string.active_fail));
			}		
			break;
		default:
			break;
		}
	}
}
