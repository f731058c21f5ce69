/*
 * Login screen with two paths. A typed username and password are checked and posted. A third-party
 * sign-in token instead runs two requests in turn: an existence check, then the third-party login.
 * Every reply comes back to onSuccess or onFailure, which route by request code to that step's
 * handler. checkThirdUserExists stores thirdToken for the later steps to read, and the static
 * thirdFirstLogin carries the check's answer into the login step. A successful login saves the
 * account, connects RongYunManager, opens MainActivity and finishes.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.LoginDao;
import com.renretec.manicure.account.RongYunManager;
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
import com.renretec.manicure.update.UpgradeManager;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.KeyboardHelper;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.StringUtils;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述：用户登录页面
 */

@SuppressLint("DefaultLocale")
public class LoginActivity2 extends BaseActivity implements View.OnClickListener,
HttpRequest.ResponseListener, EventDispatcher.IndexListener, ThirdAuthEnvent.ThirdAuthListener {
	private static final String TAG = LoginActivity2.class.getSimpleName();
	
	private EditText usernameInput;
	private EditText passwordInput;
	
	private Button loginButton;
	private TextView forgetPasswordView;
	private TextView registView;
	private TextView sinaLoginView;
	private TextView qqLoginView;
	private TextView facebookLoginView;
	private TextView weixinLoginView;
	
	private String username;
	private String password;
	private LinearLayout dialogLayout;
	
	/**
	 * Static, so every instance shares it. handleThirdCheckResult sets it true when the check's
	 * existCode is not 1, and handleThirdLoginResponse reads it to choose between the confirm
	 * screen and MainActivity.
	 */
	public static boolean thirdFirstLogin;
	
	/**
	 * 第三方登录返回的token
	 */
	private BaseToken thirdToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed on entry, even though initViews requests focus on the
		// username field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_login_entrance2);
		
		//添加第三方登录事件监听
		ThirdAuthEnvent.getInstance().addListener(this);
		// Receives onIndexChanged. Both this listener and the third-party one must be removed in
		// onDestroy.
		EventDispatcher.getInstance().addIndexListener(this);
		
		
		
		//初始化清空uri
		UserManager.getInstance().saveUserInfoUrl(this, "");
		
		initViews();
		fetchConfig();
	}
	
	
	@Override
	protected void initViews() {
		dialogLayout = (LinearLayout) findViewById(R.id.linear_dialog);
		// Slides the login panel in from the right over 800 ms after a 200 ms delay. The overshoot
		// tension of 1.2 carries it slightly past its end point before it settles.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
		animation.setDuration(800);
		animation.setStartOffset(200);
		animation.setInterpolator(new OvershootInterpolator(1.2f));
		dialogLayout.startAnimation(animation);
		
		usernameInput = (EditText) findViewById(R.id.edit_username);
		passwordInput = (EditText) findViewById(R.id.edit_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		forgetPasswordView = (TextView) findViewById(R.id.txt_forget_password);
		registView = (TextView) findViewById(R.id.txt_regist);
		
		forgetPasswordView.setText(Html.fromHtml("<u>" + getString(R.string.forget_password_1) + "</u>"));
		registView.setText(Html.fromHtml("<u>" + getString(R.string.regist) + "</u>"));
		
		sinaLoginView = (TextView) findViewById(R.id.txt_login_sina);
		qqLoginView = (TextView) findViewById(R.id.txt_login_qq);
		facebookLoginView = (TextView) findViewById(R.id.txt_login_fb);
		weixinLoginView = (TextView) findViewById(R.id.txt_login_weixin);
		
		//自动获取输入焦点
		usernameInput.requestFocus();
		
		// All seven views share this activity as their listener, and onClick tells them apart by
		// view id.
		loginButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		registView.setOnClickListener(this);
		sinaLoginView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		facebookLoginView.setOnClickListener(this);
		weixinLoginView.setOnClickListener(this);
	}

	//获取配置数据
    public void fetchConfig() {
    	//开启更新检查
    	UpgradeManager.getInstance(this).checkUpgrade(false, true, new LoginKeyListener(this));
    }
    
	/**
	 * For a null token, LoginTokenTask shows the login error toast. Otherwise it calls
	 * checkThirdUserExists, which shows the loading dialog and starts a request.
	 */
	@Override
	public void onToken(BaseToken token) {
		// 转到主线程运行
		this.runOnUiThread(new LoginTokenTask(this, token));

	}
	
	
	@Override
	public void onStatus(int status) {
		if (status == 1) {
			finish();
		}
	}


	@Override
	public void onCancel() {
		
	}

	
	
	@Override
	public void onClick(View view) {
		StringUtils.clickHandled = false;
		switch (view.getId()) {
		//登录
			case R.id.btn_login:
				// validateInput also stores the fields read here. The loading dialog and keyboard
				// change happen only when every check passes.
				if (validateInput()) {  
					showLoading();
					KeyboardHelper.getInstance(this).hideKeyboard(view);
					requestLogin(username, password);
				}
				break;
			
			case R.id.txt_forget_password:
				//找回密码
				ActivityLauncher.startActivityForResult(this, FindbackPasswordActivity.class, 103);
				break;
			
			case R.id.txt_login_weixin:
				//微信登录
				WeixinToken.getInstance(this).login(false);
				break;
				
			case R.id.txt_login_sina:
				//新浪微博登录
				SinaToken.getInstance(this).authorize(this, true);
				break;
				
			case R.id.txt_login_qq:
				//QQ登录
				 QQToken.getInstance(this).login2(this, true);
				break;
			
			case R.id.txt_login_fb:
				//Facebook登录
				ActivityLauncher.startActivityForResult(this, FacebookLoginActivity.class, 100);
				break;
				
			case R.id.txt_regist:
				//注册
				ActivityLauncher.startActivity(this, RegistActivity.class);
				break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Every result, whatever its request code, goes to the Sina SSO handler when SinaToken has
	    // one. The null check skips this when it does not.
	    if (null != SinaToken.getInstance(this).getSsoHandler()) {  
	    	SinaToken.getInstance(this).getSsoHandler().authorizeCallBack(requestCode, resultCode, data); 
        }
	    // Only request code 103 with RESULT_OK closes this screen.
	    if (requestCode == 103 && resultCode == RESULT_OK) {
	    	finish();
	    }
	}
	

	private void requestLogin(String username, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("app_id", "2");

		// Mode 10001 matches the case in onSuccess that calls handleLoginResponse.
		HttpRequest.getInstance(this)
		.setUrl("https://api.nailshop.example/mapi/login")
		.addParams(params)
		.setMethod("post")
		.setMode(10001)
		.setListener(this)
		.execute();
	}
	
	/**
     * 第三方登录
     */
    private void requestThirdLogin() {
        // Reads thirdToken, so it must run after checkThirdUserExists has stored a token;
        // handleThirdCheckResult is its only caller here. The reply, mode 10004, goes to
        // handleThirdLoginResponse.
        Map<String, String> params = new HashMap<String, String>();
        params.put("third_key", thirdToken.userId);
        params.put("third_type", StringUtils.normalize(thirdToken.site.toString().toLowerCase()));
        params.put("app_id", "2");
        
        HttpRequest.getInstance(this)
        .setUrl("https://api.nailshop.example/mapi/third_user_login")
        .addParams(params)
        .setMethod("post")
        .setMode(10004)
        .setListener(this)
        .execute();
    }
    
    
    /**
     * Does nothing for a null token and shows no dialog. Otherwise it stores the token first, so
     * the later third-party steps read the same one.
     */
    @SuppressLint("DefaultLocale")
	void checkThirdUserExists(BaseToken token) {
    	if (token == null) {
    		return;
    	}
    	
    	this.thirdToken = token;
    	
        Map<String, String> params = new HashMap<String, String>();
        params.put("third_key", thirdToken.userId);
        params.put("third_type", StringUtils.normalize(thirdToken.site.toString().toLowerCase()));
        
        // A missing nickname is sent as an empty string, and gender goes as its decimal text.
        params.put("user_nick", thirdToken.nickName != null ? thirdToken.nickName : "");
        params.put("sex", String.valueOf(thirdToken.gender));
        params.put("device_token", DeviceInfo.getDeviceUuid(this));
        params.put("apk_source", DeviceInfo.getChannelId(this));

        // Shown before the request; onSuccess and onFailure both hide it.
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.logining));
        HttpRequest.getInstance(this)
        .setUrl("https://api.nailshop.example/mapi/check_third_user_is_exist")
        .addParams(params)
        .setMethod("post")
        .setMode(10002)
        .setListener(this)
        .execute();
    }
    
    
    /**
     * Opens the profile confirmation screen for a first-time third-party user, with request code
     * 101. It passes the token's id, nickname and site text, and update_user_type 1.
     */
    private void openUserInfoConfirm(BaseToken token) {
    	Bundle data = new Bundle();
    	
    	data.putString("user_id", token.userId);
    	data.putString("user_nick", token.nickName);
    	data.putString("token_site", token.site.toString());
    	data.putInt("update_user_type", 1);
    	
    	ActivityLauncher.startActivityForResult(this, UserInfoConfirmActivity.class, 101, data);
    }
    
    
	/**
	 * Checks in order and stops at the first failure, which shows a toast and focuses the field at
	 * fault. For example, "abc" fails the email-or-phone check before the password is looked at.
	 * The inputs are copied to the fields even when a check fails.
	 */
	private boolean validateInput() {
		username = usernameInput.getText().toString();
		password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(username)) {
			ActivityLauncher.showToast(this, R.string.username_empty);
			usernameInput.requestFocus();
			return false;
		}
		if (!CommonUtils.isValidEmail(username) && !CommonUtils.isValidPhone(username)) {
			ActivityLauncher.showToast(this, R.string.username_email_telephone);
			usernameInput.requestFocus();
			return false;
		}
		if (TextUtils.isEmpty(password)) {
			ActivityLauncher.showToast(this, R.string.password_empty);
			passwordInput.requestFocus();
			return false;
		}
		return true;
	}
	

	@Override
	public void onSuccess(int status, int requestCode, String rawResult, String message, Object object) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + rawResult);
		// Loading is hidden for every success before routing. A code with no case is only logged.
		super.hideLoading();
		switch (requestCode) {
			case 10001:
				handleLoginResponse(rawResult);
				break;
			case 10002:
				handleThirdCheckResult(rawResult);
				break;
			case 10004:
				handleThirdLoginResponse(rawResult);
				break;
		}
	}

	
	@Override
	public void onFailure(int status, int requestCode, String rawResult) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + rawResult);
		// Any failed request, whichever step it belonged to, ends with the network error toast.
		hideLoading();
		ActivityLauncher.showToast(this, R.string.net_error);
	}


	private void handleLoginResponse(String rawResult) {
		// Type 1 makes EntityFactory return a LoginEntity, and code 1 is the only success.
		LoginEntity loginEntity = (LoginEntity) EntityFactory.createEntity(
			rawResult, 1);
		if (loginEntity.code == 1) {
			EventDispatcher.getInstance().notifyIndexChanged(8);
			
			//保存登录信息
			AccountPreferences.getInstance(this).saveLogin(loginEntity);
			// Saves the current text of the inputs, read again here rather than taken from the
			// username and password fields.
			LoginDao.getInstance(this).saveAccount(usernameInput.getText().toString(), passwordInput.getText().toString());
			enterMain(loginEntity);
		} else {
			ActivityLauncher.showToast((Context) this, getString(R.string.login_error));
		}
	}
	
	/**
	 * 处理第三用户登录
	 * @param rawResult
	 */
	private void handleThirdLoginResponse(String rawResult) {
		// Same parse and success test as handleLoginResponse. The saved account, however, is the
		// token's user id, its normalized site and its access token.
		LoginEntity loginEntity = (LoginEntity) EntityFactory.createEntity(
				rawResult, 1);
		if (loginEntity.code == 1) {
			EventDispatcher.getInstance().notifyIndexChanged(8);
			
			//保存登录信息
			AccountPreferences.getInstance(this).saveLogin(loginEntity);
			LoginDao.getInstance(this).saveThirdPartyAccount(thirdToken.userId
					,StringUtils.normalize(thirdToken.site.toString().toLowerCase())
					, thirdToken.accessToken);
			// Integer.parseInt needs the normalized site to be a decimal integer string, or it
			// throws NumberFormatException.
			AccountPreferences.getInstance(this)
				.setThirdLoginType(
						Integer.parseInt(StringUtils.normalize(thirdToken.site.toString().toLowerCase())));
			
			int third_login_type = Integer.parseInt(StringUtils.normalize(thirdToken.site.toString().toLowerCase()));
			// First-time users get a toast and the confirm screen, and this screen stays open.
			// Returning users go straight to enterMain.
			if (thirdFirstLogin) {
				ActivityLauncher.showToast((Activity) this, (CharSequence) getResources().getString(R.string.login_third_first_login));
				openUserInfoConfirm(thirdToken);
			} else {
				enterMain(loginEntity);
			}
		} else {
			ActivityLauncher.showToast((Context) this, getResources().getString(R.string.login_error));
		}
	}
	
	
	private void enterMain(LoginEntity loginEntity) {
		//添加融云
		if (TextUtils.isEmpty(loginEntity.token)) {//获取token
			RongYunManager.getInstance().requestUserToken(this);
		}else {
			RongYunManager.getInstance().connect(loginEntity.token);
		}
		
		ActivityLauncher.startActivity(this, MainActivity.class);
		finish();
	}
	
	
	private void handleThirdCheckResult(String rawResult) {
    	BaseEntity baseEntity = EntityFactory.createEntity(rawResult, 0);
    	if (baseEntity.code == 1) {
    		// existCode 1 makes thirdFirstLogin false; any other value, such as 0, makes it true.
    		// The third-party login request follows either way.
    		thirdFirstLogin = baseEntity.existCode != 1;
    		 requestThirdLogin();
    	} else {
    		 ActivityLauncher.showToast((Context) this, getResources().getString(R.string.net_error));
    	}
	
	}


	@Override
	public String getPageName() {
		return TAG;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ThirdAuthEnvent.getInstance().removeListener(this);
		EventDispatcher.getInstance().removeIndexListener(this);
	}
	
	
	@Override
	public void onIndexChanged(int index) {
		// Only index 9 closes the screen. The index 8 this screen sends on login success does not
		// trigger it.
		if (index == 9) {
			finish();
		}
	}
}
