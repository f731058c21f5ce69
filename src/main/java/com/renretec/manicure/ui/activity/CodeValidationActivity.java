/*
 * Checks a consume code, typed in or read from a scanned QR text, against the server for the
 * current user's store. Both paths end in passToConsumeCheckAc, which posts the code and shows a
 * loading indicator. The reply arrives in onSuccess or onFailure, and both hide the indicator
 * first. An accepted code opens ConsumeCheckActivity for result. When that screen returns
 * VALIDATION_RESULTCODE_BACK, this screen closes as well, so the two screens finish together.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renretec.manicure.entity.ConsumeEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.UserManager;
import com.renretec.manicure.utils.GlobalUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes a code typed in or scanned, checks it like WorkPlatformFragment and hands the check to
 * ConsumeCheckActivity, or shows why it failed. The radio group only sets which scanned codes pass.
 */
public class CodeValidationActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, View.OnLongClickListener, HttpRequest.ResponseListener {

	/**
	 * These are request codes for the scanner and for ConsumeCheckActivity, and onActivityResult
	 * tells the two replies apart by them.
	 */
	private static final int SCAN_REQUESTCODE = 208;
	private static final int VALIDATION_RESQUESTCODE = 214;
	
	/**
	 * When ConsumeCheckActivity returns this result code, onActivityResult finishes this screen
	 * too.
	 */
	private static final int VALIDATION_RESULTCODE_BACK = 100;

	private EditText mCodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_validation);

		initViews();
	}

	@Override
	protected void initViews() {
		mCodeEdit = (EditText) findViewById(R.id.edit_code);
		mCodeEdit.setOnEditorActionListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.img_del).setOnClickListener(this);
		// A long press also clears the field. Returning false leaves the long press unconsumed,
		// and either way the field ends up empty.
		findViewById(R.id.img_del).setOnLongClickListener(this);
		findViewById(R.id.linear_scan_code).setOnClickListener(this);
		findViewById(R.id.btn_code_validation).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.img_del:
			mCodeEdit.setText("");
			break;
		case R.id.linear_scan_code:
			GlobalUtil.startActivityForResult(CodeValidationActivity.this,
					QrCodeCaptureActivity.class, SCAN_REQUESTCODE);
			break;
		case R.id.btn_code_validation:
			String code = mCodeEdit.getText().toString();
			if (TextUtils.isEmpty(code)) {
				GlobalUtil.showToast(this,
						getString(R.string.please_input_validation_code));
			} else {
				passToConsumeCheckAc(code);
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		mCodeEdit.setText("");
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL covers the Enter key, and IME_ACTION_DONE covers the keyboard's done action.
		// Both submit the code, and the event is consumed so nothing else handles it.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
			String code = mCodeEdit.getText().toString();
			if (TextUtils.isEmpty(code)) {
				GlobalUtil.showToast(this, getString(R.string.please_input_validation_code));
				return true;
			}
			// hidden input method
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the request starts, so it does not cover the loading
			// indicator.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			passToConsumeCheckAc(code);

			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCAN_REQUESTCODE:
			if (resultCode == RESULT_OK) {
				handleQRcodeCallback(data);
			}
			break;
		case VALIDATION_RESQUESTCODE:
			if(resultCode == VALIDATION_RESULTCODE_BACK) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The scanned text must contain the fixed URL prefix and a path separator, and only the part
	 * after the last separator is kept, so ".../T123" gives "T123". The checked radio button then
	 * decides the prefix it accepts: radio_tuangou accepts only "T", and any other choice accepts
	 * only "Y". A code with the other prefix gets its own message, and one with neither prefix is
	 * reported as invalid.
	 */
	private void handleQRcodeCallback(Intent data) {
		String resultStr = data.getStringExtra("or_code");
		if (!TextUtils.isEmpty(resultStr)) {
			if (resultStr.contains("http://mapp.shop.example")
					&& resultStr
							.contains(File.separator)) {
				String code = resultStr
						.substring(
								resultStr.lastIndexOf(File.separator) + 1,
								resultStr.length());
				int verificationType = -1;
				int checkedRadioId = ((RadioGroup) findViewById(R.id.code_validation_radiogp))
						.getCheckedRadioButtonId();
				if (checkedRadioId == R.id.radio_tuangou) {
					verificationType = 0;
				} else {
					verificationType = 1;
				}
				switch (verificationType) {
				case 0:
					if (!code.startsWith("T")) {
						if (code.startsWith("Y")) {
							GlobalUtil.showToast(
									CodeValidationActivity.this,
									R.string.this_is_appoint_qrcode);
							return;
						} else {
							GlobalUtil.showToast(
									CodeValidationActivity.this,
									R.string.qrcode_invalide);
							return;
						}
					}
					break;
				case 1:
					if (!code.startsWith("Y")) {
						if (code.startsWith("T")) {
							GlobalUtil.showToast(
									CodeValidationActivity.this,
									R.string.this_is_conpund_qrcode);
							return;
						} else {
							GlobalUtil.showToast(
									CodeValidationActivity.this,
									R.string.qrcode_invalide);
							return;
						}
					}
					break;
				}
				// Every Y and T is removed, not only the leading one, so "T00123" becomes "00123".
				code = code.replace("Y", "").replace("T", "")
						.trim();
				// A code that still holds other characters after stripping is dropped without any
				// message.
				if (TextUtils.isDigitsOnly(code)) {
					mCodeEdit.setText(code);
					passToConsumeCheckAc(code);
				}
			} else {
				GlobalUtil.showToast(CodeValidationActivity.this,
						R.string.qrcode_invalide);
			}
		} else {
			GlobalUtil.showToast(CodeValidationActivity.this,
					R.string.qrcode_invalide);
		}
	}
	
	/**
	 * The store id and the code are posted as form parameters, and this activity is the listener
	 * for the reply.
	 */
	private void passToConsumeCheckAc(String code) {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
		params.put("consume_secret", code);
		HttpRequest.getInstance(this)
				.setUrl("https://secure.nailapp.example/api/consume_secret_instance")
				.addParams(params).setMethod("post").setListener(this).execute();
	}

	@Override
	public void onSuccess(int statusCode, int mode, String content, String url, Object vo) {
		hideLoading();
		ConsumeEntity consumeEntity = new ConsumeEntity(content);
		// When the error handler rejects the response code or message, the method stops here and
		// shows nothing more.
		if (!ErrorHandler.handleResponseCode(this, consumeEntity.code, consumeEntity.msg)) {
			return;
		}
		// A verifyCode of 1 means the code was accepted. The whole entity is passed on under
		// "consume_entity", and the request code lets onActivityResult catch the reply.
		switch (consumeEntity.verifyCode) {
			case 1:
				Bundle bundle = new Bundle();
				bundle.putSerializable("consume_entity", consumeEntity);
				GlobalUtil.startActivityForResult(CodeValidationActivity.this,
						ConsumeCheckActivity.class, VALIDATION_RESQUESTCODE, bundle);
				break;

			default:
				// checkCode tells why, with WorkPlatformFragment's messages.
				switch (consumeEntity.checkCode) {
					case 7201:
						GlobalUtil.showToast(this, R.string.consume_secret12);
						break;

					case 7202:
						GlobalUtil.showToast(this, R.string.consume_secret9);
						break;

					case 7203:
						GlobalUtil.showToast(this, R.string.consume_secret10);
						break;

					case 7204:
						GlobalUtil.showToast(this, R.string.consume_secret11);
						break;

					case 7205:
						GlobalUtil.showToast(this, R.string.consume_secret6);
						break;

					case 7206:
						GlobalUtil.showToast(this, R.string.consume_secret3);
						break;

					case 7207:
						GlobalUtil.showToast(this, R.string.consume_secret7);
						break;

					case 700005:
						GlobalUtil.showToast(this, R.string.code_validation_order_not_accept_content);
						break;

					// Any other checkCode gets the general failure message, which is the same one
					// a network failure shows.
					default:
						GlobalUtil.showToast(this, R.string.code_validation_order_fail);
						break;
				}
				break;
		}
	}

	@Override
	public void onFailure(int statusCode, int mode, String content) {
		hideLoading();
		// A failed request only shows the general failure toast and leaves the typed code in place
		// for another try.
		GlobalUtil.showToast(this, R.string.code_validation_order_fail);
	}

	@Override
	public String getPageName() {
		return CodeValidationActivity.class.getSimpleName();
	}

}
