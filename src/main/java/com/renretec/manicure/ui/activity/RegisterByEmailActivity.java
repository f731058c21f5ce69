/*
 * Creates an account from an email address and password, then logs in with the same credentials.
 * Clicks are handled by helper listener objects that receive this activity and can reach its
 * package-visible members: the edit fields, validateInput, register and requesting. Both network
 * calls report to onSuccess and onFailure, told apart by mode 10008 for registration and 10001 for
 * login. A successful registration chains straight into login, and a successful login saves the
 * account and opens UserInfoConfirmActivity.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.LoginDao;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.LoginEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 输入邮箱，检验合法性并创建帐号 */
public class RegisterByEmailActivity extends BaseActivity implements
		HttpRequest.ResponseListener {

	private static final String TAG = RegisterByEmailActivity.class
			.getSimpleName();

	EditText emailEdit;

	EditText passwordEdit;

	private Button registerButton;

	private TextView titleView;

	/** 是否正在请求数据 */
	boolean requesting;

	/**
	 * Holds this same activity, assigned in onCreate, and is used as the context for some toasts.
	 */
	private Activity activity;
	
	private LinearLayout dialogLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though initViews gives the
		// email field focus.
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_regist_by_email);
		activity = this;
		initViews();
	}

	@Override
	protected void initViews() {
		this.findViewById(R.id.relative_left).setOnClickListener(
				new RegisterEmailBackListener(this));
		this.findViewById(R.id.linear_aggree).setOnClickListener(
				new RegisterAgreementClickListener(this));
		TextView aggreeTextView = (TextView) findViewById(R.id.txt_register_agreement);
		// The agreement label is wrapped in an HTML <u> tag so it shows underlined.
		aggreeTextView.setText(Html.fromHtml("<u>" + getString(R.string.shownail_app_agreement) + "</u>"));
		titleView = (TextView) findViewById(R.id.txt_create_account);
		titleView.getPaint().setFakeBoldText(true);
		
		emailEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		registerButton = (Button) findViewById(R.id.btn_register);
		emailEdit.requestFocus();
		dialogLayout = (LinearLayout) findViewById(R.id.linear_dialog);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
		animation.setDuration(800);
		animation.setStartOffset(200);
		animation.setInterpolator(new OvershootInterpolator(1.2f));
		dialogLayout.startAnimation(animation);
		
		registerButton.setOnClickListener(new RegisterSubmitListener(this));
	}

	/**
	 * Email is checked first and only one toast is shown, so a bad email with a too-short password
	 * reports just the email error.
	 */
	final boolean validateInput() {
		boolean valid = false;
		if (!CommonUtils.isValidEmail(emailEdit.getText().toString())) {
			ActivityLauncher.showToastResource(activity,
					R.string.your_email_format_error);
		} else {
			// The password is not trimmed, so spaces count toward the 6 to 20 limit: "ab cd1" has
			// 6 characters and passes.
			if (TextUtils.isEmpty(passwordEdit.getText())
					|| passwordEdit.getText().length() < 6
					|| passwordEdit.getText().length() > 20) {
				ActivityLauncher.showToastResource(this, R.string.pass_error);
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * 注册请求
	 * 
	 * @param username
	 *            用户名
	 * @param password1
	 *            密码
	 * @param vcode
	 *            验证码
	 */
	void register(String username, String password1, String vcode) {
		// Uses the same register endpoint, parameters and mode 10008 as the phone registration
		// screen.
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password1", password1);
		params.put("vcode", vcode);
		params.put("device_token", DeviceInfo.getDeviceUuid(this));
		params.put("apk_source", DeviceInfo.getChannelId(this));
		HttpRequest.getInstance(this).setUrl("https://mapp.nailapp.example/mapi/register").addParams(params)
				.setMethod("post")
				.setMode(10008).setListener(this).execute();
	}

	/**
	 * 登录
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	private void login(String username, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		HttpRequest.getInstance(this).setUrl("https://mapp.nailapp.example/mapi/login").addParams(params)
				.setMethod("post")
				.setMode(10001).setListener(this).execute();
	}

	@Override
	public void onSuccess(int status, int requestCode, String result,
			String url, Object object) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode
				+ ", result:" + result);
		// requesting is cleared before the response is handled, whichever request it was.
		requesting = false;
		switch (requestCode) {
		case 10008:// 注册结果
			handleRegisterResult(result);
			break;
		case 10001:
			handleLoginResult(result);
			break;
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String content) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode
				+ ", result:" + content);
		requesting = false;
		switch (requestCode) {
		case 10008:
			handleRegisterError(content);
			break;
		case 10001:
			ActivityLauncher.showToast(this, (CharSequence) getString(R.string.login_fail));
			break;
		}

	}

	private void handleRegisterError(String content) {
		hideLoading();
		// With no network this toast is followed by a second one, carrying the parsed message.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityLauncher.showToastResource(this, R.string.net_error);
		}
		String msg;
		try {
			// A body that isn't JSON falls back to the network error text; if it is JSON,
			// optString returns an empty string when "msg" is absent.
			JSONObject json = new JSONObject(content);
			msg = json.optString("msg");
		} catch (JSONException e) {
			msg = getString(R.string.net_error);
		}
		ActivityLauncher.showToast(this, (CharSequence) msg);

	}

	private void handleLoginResult(String result) {
		LoginEntity resp = (LoginEntity) EntityFactory.createEntity(result,
				1);
		// Success here means code equals 1, tested directly rather than through ErrorHandler as
		// the phone screen does.
		if (resp.code == 1) {
			// 登录服务器成功
			AccountPreferences.getInstance(this).saveLogin(resp);
			EventDispatcher.getInstance().notifyIndexChanged(8);
			LoginDao.getInstance(this).saveAccount(
					emailEdit.getText().toString(),
					passwordEdit.getText().toString());
			// jump to UserInfoConfirmActivity
			Bundle b = new Bundle();
			b.putInt("update_user_type", 2);
			ActivityLauncher.startActivity(this,
					UserInfoConfirmActivity.class, b);
			// RESULT_OK is set before finish so the launching screen receives it.
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			ActivityLauncher.showToast(activity,
					(CharSequence) getString(R.string.login_fail));
		}
	}

	private void handleRegisterResult(String result) {
		hideLoading();
		// Built with the BaseEntity constructor; when its code is not 1, the same response body
		// goes to handleRegisterError, which shows its "msg" field.
		BaseEntity resp = new BaseEntity(result);
		if (resp.code == 1) {
			// 注册成功,do login
			EventDispatcher.getInstance().notifyIndexChanged(20);
			ActivityLauncher.showToast((Context) this, getString(R.string.regist_success));
			login(emailEdit.getText().toString(), passwordEdit.getText()
					.toString());
		} else {
			handleRegisterError(result);
		}
	}

	@Override
	public String getPageName() {
		return RegisterByEmailActivity.class.getSimpleName();
	}
}
