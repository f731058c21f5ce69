/*
 * Resets a forgotten password by verification code and then logs in with the new password. The
 * user enters a phone number or email and asks for a code (mode 10010), then submits the code and
 * a new password (mode 10011). A successful reset starts a login (mode 10001) with the same
 * credentials, which saves the account and opens the main screen. The codeSending and resetting
 * flags block repeat taps while a request is in flight, and both callbacks clear them. One
 * progress dialog is shown for each request and dismissed at the start of every response.
 */
package com.renretec.manicure.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.LoginDao;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.LoginEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 * 
 *
 */
public class FindbackPasswordActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener {
    private static final String TAG = FindbackPasswordActivity.class.getSimpleName();
    
    private DefaultTitleView titleView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button getCodeButton;
    private Button okButton;
    
    private ProgressDialog progressDialog;
    
    /**
     * Each flag is true from the moment its request is sent until its response or failure arrives;
     * a second tap in that time is ignored.
     */
    private boolean codeSending;
    private boolean resetting;
    
    /**
     * Values from the last submit; after a successful reset, login reuses userName and password,
     * and a successful login saves them.
     */
    private String userName;
    private String password;
    private String verifyCode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findback_password);
        
        // One dialog is reused for all requests; after a reset its message changes to the login
        // text.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.setCanceledOnTouchOutside(false);
        
        initViews();
    }
    
    
    @Override
    protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.findback_password);
        titleView.setOnTitleClickListener(new FindbackTitleListener(this));
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        phoneEdit.requestFocus();
        codeEdit = (EditText) findViewById(R.id.edit_code);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        getCodeButton = (Button) findViewById(R.id.btn_code);
        okButton = (Button) findViewById(R.id.btn_ok);
        getCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }


    @Override
    public String getPageName() {
        return FindbackPasswordActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_ok:
            if(resetting) {
                return;
            }
            // Checks run in order: the user name must be a valid email or phone, the code must be
            // non-empty, and the password must be 6 to 20 characters inclusive; the first failure
            // shows its toast and stops.
            verifyCode = codeEdit.getText().toString();
            password= passwordEdit.getText().toString();
            userName = phoneEdit.getText().toString();
            if (!CommonUtils.isValidEmail(userName) && !CommonUtils.isValidPhone(userName)) {
                ActivityLauncher.showToastResource(this, R.string.username_email_telephone);
                return;
            }
            if (verifyCode == null || TextUtils.isEmpty(verifyCode)) {
                ActivityLauncher.showToast(this, (CharSequence) getString(R.string.please_input_verfication_code));
                return;
            }
            if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20 ) {
                ActivityLauncher.showToastResource(this, R.string.pass_error);
                return;
            }
            progressDialog.show();
            // Set before sending so that a second tap during the request returns early.
            resetting = true;
            resetPassword(userName, password, verifyCode);
            break;
        case R.id.btn_code:
            if(codeSending) {
                return;
            }
            // Only the user name is checked here; the code and password fields are read at reset
            // time.
            userName = phoneEdit.getText().toString();
            if (!CommonUtils.isValidEmail(userName) && !CommonUtils.isValidPhone(userName)) {
                ActivityLauncher.showToastResource(this, R.string.username_email_telephone);
                return;
            }
            progressDialog.show();
            codeSending = true;
            requestVerifyCode(userName);
            break;
        default:
            break;
        }
    }
    
    /**
     * 获取验证码；
     */
    private void requestVerifyCode(String userName) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_name", userName);
        HttpRequest.getInstance(this).setUrl("https://mapp.nailstore.example/mapi/send_reset_vcode")
            .addParams(param)
            .setMethod("post")
            .setMode(10010)
            .setListener(this)
            .execute();
    }
    
    private void resetPassword(String userName, String password, String vcode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_name", userName);
        param.put("password", password);
        param.put("vcode", vcode);
        HttpRequest.getInstance(this).setUrl("https://mapp.nailstore.example/mapi/reset_password_by_vcode")
            .addParams(param)
            .setMethod("post")
            .setMode(10011)
            .setListener(this)
            .execute();
    }
    
    private void login(String userName, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("password", password);
        HttpRequest.getInstance(this).setUrl("https://mapp.nailstore.example/mapi/login").addParams(params).setMethod("post").setMode(10001).setListener(this).execute();
    }

    @Override
    public void onSuccess(int status, int requestCode, String result, String arg3, Object arg4) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
        progressDialog.dismiss();
        switch (requestCode) {
        case 10001:
            LoginEntity loginEntity = (LoginEntity) EntityFactory.createEntity(result, 1);
            // Login success is judged by code 1 directly rather than through ErrorHandler; any
            // other code shows an error and leaves the page open.
            if (loginEntity.code == 1) {
                ActivityLauncher.showToast(this, (CharSequence) getString(R.string.login_success));
                // On success the login and credentials are stored, listeners get index 8, the main
                // screen opens, and RESULT_OK is set for the caller before the page closes.
                AccountPreferences.getInstance(this).saveLogin(loginEntity);
                EventDispatcher.getInstance().notifyIndexChanged(8);
                LoginDao.getInstance(this).saveAccount(userName, password);
                ActivityLauncher.startActivity(this, MainActivity.class);
                setResult(RESULT_OK);
                finish();
            } else {
                ActivityLauncher.showToast(this, (CharSequence) getString(R.string.login_error));
            }
            break;
        case 10010:
            codeSending = false;
            BaseEntity vcodeEntity = new BaseEntity(result);
            if(ErrorHandler.handleResponseCode(this, vcodeEntity.code, vcodeEntity.msg)){
                // Relabels the code button and moves focus to the code field once the code is
                // sent.
                getCodeButton.setText(getString(R.string.reset_get_code));
                codeEdit.requestFocus();
                ActivityLauncher.showToast((Context) this, getString(R.string.code_has_sended));
            }
            break;
        case 10011:
            resetting = false;
            BaseEntity baseEntity = new BaseEntity(result);
            if(ErrorHandler.handleResponseCode(this, baseEntity.code, baseEntity.msg)){
                // The dialog was dismissed above, so it is shown again with the login message
                // while the automatic login runs.
                if(progressDialog == null)
                    progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.modify_password_success_and_login));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                login(userName, password);
            }
            break;
        default:
            break;
        }
        
    }

    @Override
    public void onFailure(int status, int requestCode, String result) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
        progressDialog.dismiss();
        switch (requestCode) {
        // A failed automatic login still ends the page with RESULT_CANCELED, because this request
        // is only sent after the reset succeeded.
        case 10001:
            ActivityLauncher.showToast(this, (CharSequence) getString(R.string.auto_login_fail));
            setResult(RESULT_CANCELED);
            finish();
            break;
        case 10010:
            // Clearing the flags on failure lets the user tap again.
            codeSending = false;
            ActivityLauncher.showToast(this, (CharSequence) getString(R.string.get_vcode_fail));
            break;
        case 10011:
            resetting = false;
            ActivityLauncher.showToast(this, (CharSequence) getString(R.string.modify_password_fail));
            break;
        default:
            break;
        }
        
    }
    

}
