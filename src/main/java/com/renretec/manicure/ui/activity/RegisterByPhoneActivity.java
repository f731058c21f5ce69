/*
 * Walks a user through phone-number registration in two panels: the form panel collects a mobile
 * number and password and asks the server to send a verification code, then the code panel takes
 * that code and submits the registration. All three network calls go through HttpRequest with this
 * activity as listener, and onSuccess and onFailure route each reply by the mode number the
 * request was tagged with: 10007 for sending the code, 10008 for registering and 10001 for logging
 * in. A successful registration at once starts a login with the same credentials, and a successful
 * login saves the account and opens the user-info confirmation screen before closing this one. The
 * mobile and password fields, captured when the code is requested, are reused by the later steps,
 * and two boolean flags block duplicate requests while one is in flight.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/***
 * 通过手机号码注册
 */
public class RegisterByPhoneActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener, EventDispatcher.IndexListener {
	private final static String logTag = RegisterByPhoneActivity.class.getSimpleName() ;
    private RelativeLayout leftButtonLayout,backLayout ;
    private Animation slideInAnimation ;  			 //滑动动画
    private LinearLayout agreeLayout;  //"我已阅读并同意XXXX", 层
	private LinearLayout formLayout ;                //注册表单
	private LinearLayout vcodeLayout ;             //发送验证码
	private EditText  	 usernameInput ;         //用户名输入说
	private EditText 	 passwordInput ;		//密码输入框
	private Button       getVcodeButton,sendVcodeButton ;                  //获取验证码与发送验证码
	private EditText 	 vcodeInput ;                    //验证码输入框
	private TextView     vcodeSentText ;                 //发送成功提示
	private TextView 	 resetVcodeText ;              //重新设置获取验证码
	private TextView 	 otherMethodText ;	       //"使用其他方式注册"文字
	/**
	 * Captured from the form only when a code is requested; the register and login requests reuse
	 * these values rather than re-reading the inputs.
	 */
	private String 		 mobile;                        //手机号码
	private String 		 password ;                     //密码
	private String 		 vcode ;                        //验证码
    private TextView 	 createAccountText, createAccountHintText ;
	/**
	 * Set just before the send-code request and cleared by its reply, its failure or a reset;
	 * while true, further taps on the get-code button do nothing.
	 */
	private boolean vcodeRequested ;            //是否已经请求获取验证码，防止重复获取
	/**
	 * Same guard for the register request: set on submit, cleared by its reply, its failure or a
	 * reset.
	 */
	private boolean registering ;                 //是否正在注册,防止重复发送
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_by_phone);
        // Lets the dispatcher close this screen through onIndexChanged; the matching removal is in
        // onDestroy.
        EventDispatcher.getInstance().addIndexListener(this);
        initViews();
    }

    @Override
    protected void initViews() {
    	 //返回
    	leftButtonLayout = (RelativeLayout)findViewById(R.id.relative_left);
    	backLayout = (RelativeLayout) findViewById(R.id.relative_left1);
    	agreeLayout = (LinearLayout) findViewById(R.id.linear_aggree);
    	leftButtonLayout.setOnClickListener(this);
    	backLayout.setOnClickListener(this);
    	agreeLayout.setOnClickListener(this);//同意协议
    	((TextView) findViewById(R.id.txt_register_agreement)).setText(Html.fromHtml("<u>" + getString(R.string.shownail_app_agreement) + "</u>"));
        //注册动画
    	slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
		// The one animation is reused for every panel switch, so each panel slides in from the
		// right over 800 ms after a 200 ms delay and overshoots slightly before settling.
		slideInAnimation.setDuration(800);
		slideInAnimation.setStartOffset(200);
		slideInAnimation.setInterpolator(new OvershootInterpolator(1.2f));
		//进入注册输入界面
		formLayout = (LinearLayout) findViewById(R.id.linear_dialog0);
        // The form panel slides in as soon as the screen opens.
        formLayout.startAnimation(slideInAnimation);
        createAccountText = (TextView) findViewById(R.id.txt_create_account);
        createAccountText.getPaint().setFakeBoldText(true);
    	createAccountHintText = (TextView) findViewById(R.id.txt_create_account1);
        createAccountHintText.getPaint().setFakeBoldText(true);
    	usernameInput = (EditText) findViewById(R.id.edit_username);
    	passwordInput = (EditText) findViewById(R.id.edit_pass);
    	getVcodeButton= (Button) findViewById(R.id.btn_get_vcode);
    	getVcodeButton.setOnClickListener(this);
    	//邮箱注册
    	otherMethodText = (TextView) findViewById(R.id.txt_register_other_method);
    	otherMethodText.setOnClickListener(this);
    	otherMethodText.setText(Html.fromHtml("<u>" + getString(R.string.use_other_method_register) + "</u>"));
    	//发送验证码
    	vcodeLayout  = (LinearLayout) findViewById(R.id.linear_dialog1);
    	vcodeInput = (EditText) findViewById(R.id.edit_vcode);
    	vcodeSentText = (TextView)findViewById(R.id.txt_vcode_has_send);
    	resetVcodeText = (TextView) findViewById(R.id.txt_reset_get_vcode);
    	resetVcodeText.setText(Html.fromHtml("<u>" + getString(R.string.reset_get_vcode) + "</u>"));
    	resetVcodeText.setOnClickListener(this);
    	sendVcodeButton = (Button)findViewById(R.id.btn_send_vcode);
    	sendVcodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.relative_left:      //返回键
            case R.id.relative_left1:
                finish();
                break;
            case R.id.linear_aggree://我已阅读并同意  协议
        		Bundle extras = new Bundle() ;
				extras.putString("web_url", "http://www.service.example/agreement.html") ;
				extras.putString("web_title", getString(R.string.aggree_tips1)) ;
				ActivityLauncher.startActivity(this, ShowNailWebViewActivity.class, extras) ;
        		break ;
        	case R.id.btn_get_vcode:      //获取验证码
        		//隐藏系统输入键盘
        		InputMethodManager inputManager =(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        		inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        		mobile = usernameInput.getText().toString();   //手机
        		password = passwordInput.getText().toString();  //密码
        		// Checks run in order and the first failure shows its toast and returns without
        		// setting the flag; for example, a valid number with the 5-character password
        		// "abc12" fails the length check, while 6 to 20 characters pass.
        		if (!CommonUtils.isValidPhone(mobile)) {
    				ActivityLauncher.showToastResource(this, R.string.mobile_phone_error_tips) ;
        			return ;
        		}
        		if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
    				ActivityLauncher.showToastResource(this, R.string.password_error) ;
        			return ;
        		}
        		if (!vcodeRequested) {
	    			loadingDialog.setMessage(getString(R.string.sending)) ;
	    			loadingDialog.show() ;    //获取验证码的提示框
	    			vcodeRequested = true ;
	    			// Sends a fixed ccode value along with the captured number; the reply comes
	    			// back as mode 10007.
	    			sendVcodeRequest("86",mobile)  ;
        		}
        		break ;
        	case R.id.txt_register_other_method:  //邮箱注册
        		ActivityLauncher.startActivity(this, RegisterByEmailActivity.class)  ;
        		break ;
        	case R.id.txt_reset_get_vcode:
	    		// Returns to the form panel and clears all three inputs and both flags so the user
	    		// starts over; mobile and password keep their old values until the next get-code
	    		// tap overwrites them.
	    		vcodeLayout.setVisibility(View.GONE) ;
	    		formLayout.setVisibility(View.VISIBLE) ;
	    		formLayout.startAnimation(slideInAnimation) ;
        		usernameInput.setText("");
        		passwordInput.setText("");
        		vcodeInput.setText("");
        		vcodeRequested = false ;
        		registering = false ;
        		usernameInput.requestFocus() ;
        		break ;
        	case R.id.btn_send_vcode: //发送验证码
        		//隐藏系统键盘
            	inputManager =(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        		inputManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        		// While a register request is in flight the tap is ignored; an empty or
        		// whitespace-only code shows a toast and leaves the flag false so the user can try
        		// again.
        		if (!registering) {
            		vcode = vcodeInput.getText().toString().trim() ;
            		if (TextUtils.isEmpty(vcode)) {
        				ActivityLauncher.showToast((Context) this, getString(R.string.please_input_verfication_code)) ;
            		} else {
                		loadingDialog.show() ;
                		loadingDialog.setMessage(getString(R.string.sending)) ;
                		registering = true ;
                		// Uses the mobile and password captured at the get-code step, not the
                		// current input text.
                		submitRegister(mobile, password, vcode) ;
            		}
        		}
        		break ;
        }
    }

	@Override
	public void onSuccess(int code, int mode, String json, String header, Object object) {
		Logger.info(logTag, "status:" + code+", requestCode:" + mode+", result:" + json) ;
		// Dismisses the dialog for every reply, including the registration reply whose success
		// path reopens it for the login.
		loadingDialog.dismiss() ;
		switch (mode) {
		case 10007://发送验证码的处理提示
			// Cleared whatever the outcome, so the get-code button works again.
			vcodeRequested = false ;
			BaseEntity baseEntity = (BaseEntity) EntityFactory.createEntity(json, 0) ;
			// The panel switch happens only when ErrorHandler.handleResponseCode returns true for
			// the parsed code and message.
			if (ErrorHandler.handleResponseCode(this, baseEntity.code, baseEntity.msg)) {    //验证码发送成功
	    		formLayout.setVisibility(View.GONE) ;   
	    		vcodeLayout.setVisibility(View.VISIBLE) ;      //进入验证码发送页面
	    		vcodeLayout.startAnimation(slideInAnimation) ;
	    		if (mobile != null && !TextUtils.isEmpty(mobile)) {
	    			vcodeSentText.setText(new StringBuilder(getString(R.string.vcode_has_send_to)).append(mobile).toString()) ;//验证码已发送
	    		}
			}
			break ;
		case 10008://注册提示处理
			// Cleared before the result is checked, so a rejected code can be resubmitted.
			registering = false ;
			BaseEntity entity = new BaseEntity(json) ;
			if (ErrorHandler.handleResponseCode(this, entity.code, entity.msg)) {
				// Broadcasts index 20 to every dispatcher listener before the login starts.
				EventDispatcher.getInstance().notifyIndexChanged(20) ;
				//注册成功后，调用登录接口
				loadingDialog.show() ;  //尝试登录提示框
				loadingDialog.setMessage(getString(R.string.regist_success)) ;
				// The login reply arrives later as mode 10001 and is handled below.
				loginRequest(mobile, password) ;
			}
			break ;
		case 10001: //登录请求处理
			// EntityFactory type 1 produces the LoginEntity that is saved as the login.
			LoginEntity entiry = (LoginEntity) EntityFactory.createEntity(json, 1) ;
			if (ErrorHandler.handleResponseCode(this, entiry.code, entiry.msg)) { //请求成功
				ActivityLauncher.showToast((Context) this, getString(R.string.login_success)) ;//登录成功
				AccountPreferences.getInstance(this).saveLogin(entiry) ;
				EventDispatcher.getInstance().notifyIndexChanged(8) ;
				// Stores the text still in the form inputs, which the reset path is the only code
				// here to clear.
				LoginDao.getInstance(this).saveAccount(usernameInput.getText().toString(), passwordInput.getText().toString()) ;
				Bundle extras = new Bundle() ;
				// Tells the confirmation screen which update type to show.
				extras.putInt("update_user_type", 2) ; //进入用户信息确认页面
				ActivityLauncher.startActivity(this, UserInfoConfirmActivity.class,extras);
				// Reports RESULT_OK to whatever started this screen for a result.
				setResult(Activity.RESULT_OK) ;
				finish(); //关闭注册页面
			}
			break ;
		default:
			break ;
		}
	}

	@Override
	public void onFailure(int code, int mode, String message) {
		Logger.info(logTag, "status:" + code+", requestCode:" + mode+", result:" + message) ;
		loadingDialog.dismiss() ;
		// Each failure dismisses the dialog, clears the guard flag of its request where it has
		// one, and shows a toast.
		switch (mode) {
		case 10007:
			vcodeRequested = false ;
			ActivityLauncher.showToast(this, R.string.get_vcode_fail) ;
			break ;
		case 10008:
			registering = false ;
			ActivityLauncher.showToast((Context) this, getString(R.string.regist_fail)) ;
			break ;
		case 10001:
			ActivityLauncher.showToast((Context) this, getString(R.string.login_error)) ;
			break ;
		default:
			break ;
		}
	}
	
	
	/**
	 * Tags the request with mode 10007 and this listener so its reply reaches the send-code
	 * branch; the device UUID goes along as device_token.
	 */
	private void sendVcodeRequest(String code, String phone) {
		Map<String, String> params = new HashMap<String, String>() ;
		params.put("ccode", code) ;
		params.put("mobilephone",phone) ;
		params.put("device_token", DeviceInfo.getDeviceUuid(this));
		HttpRequest.getInstance(this).setUrl("https://mapp.service.example/mapi/send_reg_code").addParams(params).setMethod("post").setMode(10007).setListener(this).execute() ;//发送验证码
	}
	
	/**
	 * 提交注册请求
	 * @param username  用户名
	 * @param pwd       密码
	 * @param code      验证码
	 */
	private void submitRegister(String username, String pwd, String code) {
		// The password goes under the key password1, and the device UUID and channel id are sent
		// with the code; the mode 10008 routes the reply.
		Map<String, String> params = new HashMap<String, String>() ;
		params.put("username", username) ;//用户名
		params.put("password1", pwd) ;    //密码
		params.put("vcode", code) ;           //验证码
		params.put("device_token", DeviceInfo.getDeviceUuid(this)) ;//唯一识别码
		params.put("apk_source", DeviceInfo.getChannelId(this)) ; //渠道号
		HttpRequest.getInstance(this).setUrl("https://mapp.service.example/mapi/register").addParams(params).setMethod("post").setMode(10008).setListener(this).execute() ;
	}
	
	/**
	 * 调用登录请求
	 * @param username            用户名
	 * @param pwd                         密码
	 */
	private void loginRequest(String username, String pwd) {
		// Mode 10001 routes the reply to the login branch, which saves the account and moves on.
		Map<String, String> params = new HashMap<String, String>() ; 
		params.put("username", username) ;
		params.put("password", pwd) ;
		HttpRequest.getInstance(this).setUrl("https://mapp.service.example/mapi/login").addParams(params).setMethod("post").setMode(10001).setListener(this).execute() ;//登录请求
	}

	@Override
	public String getPageName() {
		return RegisterByPhoneActivity.class.getSimpleName();
	}

	@Override
	public void onIndexChanged(int what) {
		// Only dispatcher index 9 closes this screen; every other value is ignored.
		if (what == 9) {
			finish() ;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy() ;
		// Undoes the registration made in onCreate.
		EventDispatcher.getInstance().removeIndexListener(this);
	}
	
}
