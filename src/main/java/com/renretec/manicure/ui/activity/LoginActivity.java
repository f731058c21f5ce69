/*
 * Signs the user in with an email or phone number and password, or through a third-party account.
 * Password login sends request mode 10001. A third-party login first checks the account with mode
 * 10002, which sets isThirdFirstLogin, then logs in with mode 10004. onSuccess sends each reply to
 * its handler by mode. thirdToken, set in checkThirdUserExists, is read by the later third-party
 * steps. Listeners on ThirdAuthEnvent and EventDispatcher are added in onCreate and removed in
 * onDestroy. A successful login connects the messaging session, opens MainActivity and closes this
 * page.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.account.RongYunManager;
import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.LoginDao;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.LoginEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.third.BaseToken;
import com.renretec.manicure.third.QQToken;
import com.renretec.manicure.third.SinaToken;
import com.renretec.manicure.third.ThirdAuthEnvent;
import com.renretec.manicure.third.WeixinToken;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.KeyboardHelper;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.StringUtils;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 * 
 */
@SuppressLint("DefaultLocale")
public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener,
		EventDispatcher.IndexListener, ThirdAuthEnvent.ThirdAuthListener {

	private static final String TAG = LoginActivity.class.getSimpleName();

	@SuppressWarnings("unused")
	private LinearLayout dialogLayout;
	private RelativeLayout backLayout;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private TextView sinaButton;
	private TextView qqButton;
	private TextView facebookButton;
	private TextView weixinButton;
	private TextView forgetPasswordText;

	private String username;
	private String password;
	/**
	 * Static, so its value survives this activity; it is set only by handleCheckUserResponse and
	 * read in handleThirdLoginResponse.
	 */
	public static boolean isThirdFirstLogin; // 第三方第一次登录为true
	/**
	 * Stays null until checkThirdUserExists stores a token; requestThirdLogin and
	 * handleThirdLoginResponse dereference it.
	 */
	private BaseToken thirdToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_login);
		ThirdAuthEnvent.getInstance().addListener(this);
		EventDispatcher.getInstance().addIndexListener(this);
		// Resets the stored user info URL before the form is shown.
		UserManager.getInstance().saveUserInfoUrl(LoginActivity.this, "");
		initViews();
	}

	@Override
	protected void initViews() {
		dialogLayout = (LinearLayout) findViewById(R.id.linear_dialog);
		Animation loginSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
		loginSlideIn.setDuration(800);
		loginSlideIn.setStartOffset(200);
		loginSlideIn.setInterpolator(new OvershootInterpolator(1.2f));
		dialogLayout.startAnimation(loginSlideIn);

		backLayout = (RelativeLayout) findViewById(R.id.relative_left);
		backLayout.setOnClickListener(this);
		forgetPasswordText = (TextView) findViewById(R.id.txt_forget_password);
		forgetPasswordText.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.btn_login);
		sinaButton = (TextView) findViewById(R.id.txt_login_sina);
		qqButton = (TextView) findViewById(R.id.txt_login_qq);
		facebookButton = (TextView) findViewById(R.id.txt_login_fb);
		weixinButton = (TextView) findViewById(R.id.txt_login_weixin);
		usernameEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);

		usernameEdit.requestFocus();
		loginButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);

	}

	@Override
	public void onToken(final BaseToken token) {
		// The token may arrive off the UI thread, so the handling runs through runOnUiThread.
		runOnUiThread(new LoginTokenRunnable(this, token));
	}

	@Override
	public void onStatus(int status) {
		// Any other status leaves the page open.
		if (status == 1) {
			finish();
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onClick(View v) {
		// Reset on every click, whatever view was tapped.
		StringUtils.loginFlag = false;
		switch (v.getId()) {
		case R.id.relative_left:
			finish();
			break;
		case R.id.btn_login:
			if (validateInput()) {
				showLoading();
				KeyboardHelper.getInstance(this).hideKeyboard(v);
				// Uses the fields that validateInput has just filled, not a fresh read of the
				// form.
				login(username, password);
			}
			break;
		case R.id.txt_forget_password:
			ActivityLauncher.startActivityForResult(this, FindbackPasswordActivity.class, 103);
			break;
		case R.id.txt_login_weixin:
			// 微信授权
			WeixinToken.getInstance(LoginActivity.this).login(false);
			break;
		case R.id.txt_login_sina:
			// 新浪微博授权
			SinaToken.getInstance(LoginActivity.this).authorize(this, true);
			break;
		case R.id.txt_login_qq:
			// QQ授权
			QQToken.getInstance(LoginActivity.this).login2(this, true);
			break;
		case R.id.txt_login_fb:
			ActivityLauncher.startActivityForResult(this, FacebookLoginActivity.class, 100);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to the Sina SSO handler when one exists, so that authorization can
		// finish.
		if (SinaToken.getInstance(LoginActivity.this).getSsoHandler() != null) {
			SinaToken.getInstance(LoginActivity.this).getSsoHandler()
					.authorizeCallBack(requestCode, resultCode, data);
		}
		// 103 is the request code used to open FindbackPasswordActivity.
		if (requestCode == 103 && resultCode == RESULT_OK) {
			finish();
		}
	}

	private void login(String account, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", account);
		params.put("password", password);
		params.put("app_id", "2");
		HttpRequest.getInstance(this).setUrl("https://mapp.service.example/mapi/login").addParams(params).setMethod("post")
				.setMode(10001).setListener(this).execute();
	}

	/**
	 * Needs thirdToken to be set already; it is called only from handleCheckUserResponse, after
	 * checkThirdUserExists has stored it.
	 */
	private void requestThirdLogin() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("third_key", thirdToken.userId);
		params.put("third_type", StringUtils.getThirdType(thirdToken.site.toString().toLowerCase()));
		params.put("app_id", "2");
		HttpRequest.getInstance(this).setUrl("https://mapp.service.example/mapi/third_user_login").addParams(params)
				.setMethod("post").setMode(10004).setListener(this).execute();
	}

	@SuppressLint("DefaultLocale")
	void checkThirdUserExists(BaseToken token) {
		// A null token is ignored: no request is sent and no dialog is shown.
		if (token != null) {
			thirdToken = token;
			Map<String, String> params = new HashMap<String, String>();
			params.put("third_key", thirdToken.userId);
			params.put("third_type", StringUtils.getThirdType(thirdToken.site.toString().toLowerCase()));
			// A missing nickname is sent as an empty value rather than left out.
			params.put("user_nick", thirdToken.nickName != null ? thirdToken.nickName : "");
			params.put("sex", String.valueOf(thirdToken.gender));
			params.put("device_token", DeviceInfo.getDeviceUuid(this));
			params.put("apk_source", DeviceInfo.getChannelId(this));

			loadingDialog.show();
			loadingDialog.setMessage(getString(R.string.logining));

			HttpRequest.getInstance(this).setUrl("https://mapp.service.example/mapi/check_third_user_is_exist").addParams(params)
					.setMethod("post").setMode(10002).setListener(this).execute();
		}

	}

	private void goToUserInfoConfirm(BaseToken token) {
		Bundle data = new Bundle();
		data.putString("user_id", token.userId);
		data.putString("user_nick", token.nickName);
		data.putString("token_site", token.site.toString());
		data.putInt("update_user_type", 1);
		ActivityLauncher.startActivityForResult(this, UserInfoConfirmActivity.class, 101, data);
	}

	/**
	 * Fills username and password from the form, then checks them in order. The username must pass
	 * the email or phone check, and the password must be non-empty. Only the first failure gets a
	 * toast and the focus.
	 */
	private boolean validateInput() {
		boolean result = false;
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();

		if (!CommonUtils.isValidEmail(username) && !CommonUtils.isValidPhone(username)) {
			ActivityLauncher.showToast(this, R.string.username_email_telephone);
			usernameEdit.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			ActivityLauncher.showToast(this, R.string.password_empty);
			passwordEdit.requestFocus();
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void onSuccess(int status, int requestCode, String result, String baseUrl, Object handle) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode);
		// Hidden for every reply, before dispatch, so a response with an unknown mode still clears
		// the loading state.
		super.hideLoading();
		switch (requestCode) {
		case 10001:
			handleLoginResponse(result);
			break;
		case 10002:
			handleCheckUserResponse(result);
			break;
		case 10004:
			handleThirdLoginResponse(result);
			break;
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String result) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		// All three request modes end with the same network-error toast.
		hideLoading();
		ActivityLauncher.showToast(this, R.string.net_error);
	}

	private void handleLoginResponse(String result) {
		LoginEntity entity = (LoginEntity) EntityFactory.createEntity(result, 1);
		// Any code other than 1 counts as a failed login.
		if (entity.code != 1) {
			ActivityLauncher.showToast((Context) this, getString(R.string.login_error));
		} else {
			AccountPreferences.getInstance(this).saveLogin(entity);
			EventDispatcher.getInstance().notifyIndexChanged(8);
			// The credentials are read again from the edit fields, not from the username and
			// password fields.
			LoginDao.getInstance(this).saveAccount(usernameEdit.getText().toString(),
					passwordEdit.getText().toString());
			onLoginSuccess(entity);
		}
	}

	private void handleThirdLoginResponse(String result) {
		LoginEntity entity = (LoginEntity) EntityFactory.createEntity(result, 1);
		if (entity.code != 1) {
			ActivityLauncher.showToast((Context) this, getResources().getString(R.string.login_error));
		} else {
			AccountPreferences.getInstance(this).saveLogin(entity);
			EventDispatcher.getInstance().notifyIndexChanged(8);
			LoginDao.getInstance(this).saveThirdPartyAccount(thirdToken.userId,
					StringUtils.getThirdType(thirdToken.site.toString().toLowerCase()), thirdToken.accessToken);
			AccountPreferences.getInstance(this).setThirdLoginType(
					Integer.parseInt(StringUtils.getThirdType(thirdToken.site.toString().toLowerCase())));

			Integer.parseInt(StringUtils.getThirdType(thirdToken.site.toString().toLowerCase()));
			// 第一次登陆需要用户信息补全
			if (isThirdFirstLogin) {
				ActivityLauncher.showToast((Activity) this,
						(CharSequence) getResources().getString(R.string.login_third_first_login));
				goToUserInfoConfirm(thirdToken);
			} else {
				onLoginSuccess(entity);
			}
		}
	}

	private void onLoginSuccess(LoginEntity entity) {
		// With no token in the reply a new one is requested; otherwise the returned token is used
		// to connect directly.
		if (TextUtils.isEmpty(entity.token)) {
			RongYunManager.getInstance().requestUserToken(this);
		} else {
			RongYunManager.getInstance().connect(entity.token);
		}
		startActivity(new Intent(LoginActivity.this, MainActivity.class));
		finish();
	}

	private void handleCheckUserResponse(String result) {
		BaseEntity entity = EntityFactory.createEntity(result, 0);
		if (entity.code != 1) {
			ActivityLauncher.showToast((Context) this, getResources().getString(R.string.net_error));
		} else {
			// Example: existCode 0, or any value but 1, sets isThirdFirstLogin to true, so the
			// user is sent on to profile confirmation after login.
			isThirdFirstLogin = entity.existCode != 1;
			requestThirdLogin();
		}
	}

	@Override
	public String getPageName() {
		return LoginActivity.class.getSimpleName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ThirdAuthEnvent.getInstance().removeListener(this);
		EventDispatcher.getInstance().removeIndexListener(this);
	}

	@Override
	public void onIndexChanged(int index) {
		// Another index event value closes the page; every other index is ignored.
		if (index == 9) {
			finish();
		}
	}
}
