/*
 * Registers an account by phone number in three chained requests: an SMS code request, the
 * registration, then an automatic login with the same phone and password. Asking for a code starts
 * a 120-second countdown on the get-code button, driven by a java.util.Timer and
 * RegistCountdownTask. All three requests report back to this activity's onSuccess and onFailure,
 * told apart by the mode values 10007, 10008 and 10001. After a successful login the account is
 * stored and UserInfoConfirmActivity opens. The activity listens to EventDispatcher from onCreate
 * until onDestroy.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.LoginDao;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.LoginEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * veryfy phone number and reigst
 * 
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener,HttpRequest.ResponseListener,EventDispatcher.IndexListener{
	private static final String TAG = RegistActivity.class.getSimpleName();
	private Animation animation;
	private LinearLayout dialogLayout;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	/**
	 * The button's clickable flag is the enabled state: onClick ignores taps while it is false,
	 * and updateGetCodeButton sets it from the phone field.
	 */
	Button getCodeButton;
	private Button registButton;
	private CheckBox agreementCheck;
	/**
	 * Must be true before registration is sent; this class only reads it and never assigns it.
	 */
	protected boolean agreed;
	/** <code>true<code> 短信正在发送中 */
	boolean sending;
	/** 倒计时 */
	Timer countdownTimer;
	/** 倒计时时长：秒 */
	private final int countdownTotal = 120;
	/** 距离倒计时结束剩余时长：秒 */
	int countdownLeft = 120;
	
	private String phone;
	private String code;
	private String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// Paired with removeIndexListener in onDestroy; while registered, an index of 9 finishes
		// this screen.
		EventDispatcher.getInstance().addIndexListener(this);
		initViews();
	}
	
	@Override
	protected void initViews() {
		// The dialog slides in from the right over 800 ms after a 200 ms delay, overshooting with
		// tension 1.2.
		animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
		animation.setDuration(800);
		animation.setStartOffset(200);
		animation.setInterpolator(new OvershootInterpolator(1.2f));
		dialogLayout = (LinearLayout) findViewById(R.id.linear_dialog);
		dialogLayout.startAnimation(animation);
		phoneEdit = (EditText) findViewById(R.id.edit_phonenum);
		codeEdit = (EditText) findViewById(R.id.edit_validationcode);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		getCodeButton = (Button) findViewById(R.id.btn_get_vcode);
		registButton = (Button) findViewById(R.id.btn_regist);
		agreementCheck = (CheckBox) findViewById(R.id.cb_agreement);
		findViewById(R.id.relative_left).setOnClickListener(this);
		findViewById(R.id.txt_register_agreement).setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		// Must follow setOnClickListener on the line above, because Android makes a view clickable
		// when a click listener is set, which would undo this.
		getCodeButton.setClickable(false);
		agreementCheck.setOnCheckedChangeListener(new RegistAgreementCheckListener(this));
		phoneEdit.addTextChangedListener(new RegistPhoneTextWatcher(this));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_left://返回
			this.finish();
			break;
		case R.id.btn_get_vcode://获取验证码
			// While the countdown runs the button is not clickable, so a second code cannot be
			// requested until updateGetCodeButton re-enables it.
			if(getCodeButton.isClickable()){
				phone = phoneEdit.getText().toString().trim();
				// The number is checked before the countdown starts, so an invalid number neither
				// starts the timer nor sends a request.
				if(!CommonUtils.isValidPhone(phone)){
					ActivityLauncher.showToastResource(this, R.string.mobile_phone_error_tips);
					return;
				}
				//开始倒计时，显示发送
				startCountdown();
				//向服务器发送短信
				sendRegCode("86", phone);
			}
			break;
		case R.id.btn_regist://注册
			// The keyboard is hidden before any check, so it is dismissed even when validation
			// fails and a toast is shown.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if(!agreed){
				ActivityLauncher.showToast(this, (CharSequence) getString(R.string.shop_register_not_agree));
				return;
			}
			phone = phoneEdit.getEditableText().toString().trim();
			code = codeEdit.getEditableText().toString().trim();
			password = passwordEdit.getEditableText().toString().trim();
			if(!CommonUtils.isValidPhone(phone)){
				ActivityLauncher.showToastResource(this, R.string.mobile_phone_error_tips);
				return;
			}
			if(TextUtils.isEmpty(code)){
				ActivityLauncher.showToast(this, (CharSequence) getString(R.string.please_input_verfication_code));
				return;
			}
			// Length is counted after trimming, so "  abc12  " counts as 5 characters and is
			// rejected, while anything from 6 to 20 passes.
			if(TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20){
				ActivityLauncher.showToastResource(this, R.string.password_error);
				return;
			}
			// The dialog stays up through registration and the following login; each callback
			// dismisses it.
			loadingDialog.show();
			loadingDialog.setMessage(getString(R.string.sending));
			register(phone, password, code);
			break;
		case R.id.txt_register_agreement://协议
			Bundle b1 = new Bundle();
			b1.putString("web_url", "http://www.nailapp.example/agreement.html");
			b1.putString("web_title", getString(R.string.aggree_tips1));
			ActivityLauncher.startActivity(this, ShowNailWebViewActivity.class, b1);
			break;
		default:
			break;
		}
	}
	
	
	/** 开始倒计时 */
	private void startCountdown() {
		// java.util.Timer runs RegistCountdownTask on its own background thread, first after 1 s
		// and then every 1 s, with countdownLeft reset to the full 120.
		getCodeButton.setClickable(false);
		getCodeButton.setText(new StringBuilder().append(countdownLeft)
				.append(getString(R.string.label_second)).toString());
		countdownLeft = countdownTotal;
		countdownTimer = new Timer();
		countdownTimer.schedule(new RegistCountdownTask(this), 1000, 1000);
		sending = true;
	}
	
	
	/** 更新获取验证码按钮 */
	final void updateGetCodeButton() {
		if (phoneEdit.getEditableText().toString().trim().length() > 0) {
			getCodeButton.setClickable(true);
			getCodeButton
					.setBackgroundResource(R.drawable.selector_commit_button);
		} else {
			getCodeButton.setClickable(false);
			getCodeButton
					.setBackgroundResource(R.drawable.shape_commit_button_red_disable);
		}
		getCodeButton.setText(R.string.get_validationcode);
	}

	@Override
	public void onSuccess(int status, int requestCode, String result,
			String url, Object object) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		loadingDialog.dismiss();
		switch (requestCode) {
		case 10007:
			BaseEntity sendCodeEntity = EntityFactory.createEntity(result, 0);
			// Only a rejected code request stops the countdown and frees the button; an accepted
			// one leaves the timer running.
			if (!ErrorHandler.handleResponseCode(this, sendCodeEntity.code, sendCodeEntity.msg)){
				countdownTimer.cancel();
				updateGetCodeButton();
				sending = false;
			}
			break;
		case 10008:
			BaseEntity registEntity = new BaseEntity(result);
			if(ErrorHandler.handleResponseCode(this, registEntity.code, registEntity.msg)){
				// On success the dialog is reopened with a success message, and login reuses the
				// phone and password captured in onClick.
				EventDispatcher.getInstance().notifyIndexChanged(20);
				loadingDialog.show();
				loadingDialog.setMessage(getString(R.string.regist_success));
				login(phone, password);
			}
			
			break;
		case 10001:
			LoginEntity loginEntity = (LoginEntity)EntityFactory.createEntity(result, 1);
			if(ErrorHandler.handleResponseCode(this, loginEntity.code, loginEntity.msg)){
				//登录服务器成功
				ActivityLauncher.showToast(this, (CharSequence) getString(R.string.login_success));
				// The login entity is saved to preferences before index 8 is broadcast, and the
				// account is written to LoginDao before the next screen opens.
				AccountPreferences.getInstance(this).saveLogin(loginEntity);
				EventDispatcher.getInstance().notifyIndexChanged(8);
				//更新本地用户名和密码
				LoginDao.getInstance(this).saveAccount(phoneEdit.getText().toString(), 
									passwordEdit.getText().toString());
				// jump to UserInfoConfirmActivity
				Bundle b = new Bundle();
				// UserInfoConfirmActivity receives update_user_type 2.
				b.putInt("update_user_type", 2);
				ActivityLauncher.startActivity(this, UserInfoConfirmActivity.class, b);
				//销毁自身
				setResult(Activity.RESULT_OK);
				finish();
			}
			
			break;
		}
		
	}

	@Override
	public void onFailure(int status, int requestCode, String content) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + content);
		loadingDialog.dismiss();
		switch (requestCode) {
		case 10007:
			// countdownTimer cannot be null here, since sendRegCode is only called right after
			// startCountdown creates it.
			countdownTimer.cancel();
			updateGetCodeButton();
			sending = false;
			ActivityLauncher.showToast(this, R.string.get_vcode_fail);
			break;
		case 10008:
			ActivityLauncher.showToast(this, (CharSequence) getString(R.string.regist_fail));
			break;
		case 10001:
			ActivityLauncher.showToast(this, (CharSequence) getString(R.string.login_error));
			break;
		}
	}
	/**
	 * 发送注册验证码
	 * @param ccode 国家区号
	 * @param mobilephone 手机号
	 */
	private void sendRegCode(String ccode, String mobilephone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ccode", ccode);
		params.put("mobilephone", mobilephone);
		// The device UUID is sent with the phone number and country code.
		params.put("device_token", DeviceInfo.getDeviceUuid(this));
		HttpRequest.getInstance(this)
			.setUrl("https://mapp.nailapp.example/mapi/send_reg_code")
			.addParams(params)
			.setMethod("post")
			.setMode(10007)
			.setListener(this)
			.execute();
	}
	
	/**
	 * 注册
	 * @param username 手机号
	 * @param password1 密码
	 * @param vcode 验证码
	 */
	private void register(String username, String password1, String vcode){
		// The password goes as "password1" together with the SMS code, the device UUID and the
		// channel id from DeviceInfo.
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password1", password1);
		params.put("vcode", vcode);
		params.put("device_token", DeviceInfo.getDeviceUuid(this));
		params.put("apk_source", DeviceInfo.getChannelId(this));
		HttpRequest.getInstance(this)
			.setUrl("https://mapp.nailapp.example/mapi/register")
			.addParams(params)
			.setMethod("post")
			.setMode(10008)
			.setListener(this)
			.execute();
	}
	/**
	 * 登录
	 * @param username 手机号
	 * @param password 密码
	 */
	private void login(String username, String password){
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		HttpRequest.getInstance(this)
			.setUrl("https://mapp.nailapp.example/mapi/login")
			.addParams(params)
			.setMethod("post")
			.setMode(10001)
			.setListener(this)
			.execute();
	}

	@Override
	public String getPageName() {
		return RegistActivity.class.getSimpleName();
	}

	@Override
	public void onIndexChanged(int targetIndex) {
		// Only index 9 reacts here; other broadcasts, including the 20 and 8 this class sends
		// itself, are ignored.
		if(targetIndex == 9){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the listener keeps EventDispatcher from holding or calling this activity after
		// it is destroyed.
		EventDispatcher.getInstance().removeIndexListener(this);
	}
	
}
