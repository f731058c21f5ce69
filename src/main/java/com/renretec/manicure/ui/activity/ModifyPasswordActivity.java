/*
 * Changes the user's password after checking three inputs locally. onClick runs validateInputs,
 * which reads the fields into oldPassword, newPassword and confirmPassword and shows a toast for
 * the first rule broken. Only when every check passes and no request is pending does onClick show
 * a progress dialog, set isSubmitting and post the change with request mode 10014. The success and
 * failure callbacks dismiss that dialog and clear isSubmitting. On an accepted response the screen
 * sets RESULT_OK and closes.
 */
package com.renretec.manicure.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 * 
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener {
    private static final String TAG = ModifyPasswordActivity.class.getSimpleName();
    private DefaultTitleView titleView;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    /**
     * A new dialog is created on each valid submit. The callbacks dismiss it, so they rely on
     * onClick having run first.
     */
    private ProgressDialog progressDialog;
    private Button saveButton;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    /**
     * Blocks a second request while one is pending. onClick sets it, and only the 10014 branches
     * of the callbacks clear it.
     */
    private boolean isSubmitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initViews();
    }

    @Override
    protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.modify_password);
        titleView.setOnTitleClickListener(new ModifyPasswordTitleListener(this));
        oldPasswordInput = (EditText) findViewById(R.id.edit_old_password);
        newPasswordInput = (EditText) findViewById(R.id.edit_new_password);
        // Focus starts on the old-password field, the first field validateInputs checks.
        oldPasswordInput.requestFocus();
        confirmPasswordInput = (EditText) findViewById(R.id.edit_paddom_new_password);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return ModifyPasswordActivity.class.getSimpleName();
    }

    /**
     * Checks run in order and stop at the first failure: old password of 6 to 20 characters, new
     * password of 6 to 20, new differing from old, then confirmation equal to new. For example,
     * old "abc123" and new "abc123" pass both length checks but fail the equality test, so
     * confirmPassword is never read.
     */
    private boolean validateInputs() {
        boolean flag = false;
        oldPassword = oldPasswordInput.getText().toString();
        // Both bounds are inclusive, so lengths of 6 and 20 pass while 5 and 21 fail.
        if (!TextUtils.isEmpty(oldPassword) && oldPassword.length() >= 6&& oldPassword.length() <= 20) {
            newPassword = newPasswordInput.getText().toString();
            if (!TextUtils.isEmpty(newPassword) && newPassword.length() >= 6 && newPassword.length() <= 20) {
                if (oldPassword.equals(newPassword)) {
                    ActivityLauncher.showToastResource(this, R.string.new_pass_equals_old_pass);
                } else {
                    confirmPassword = confirmPasswordInput.getText().toString();
                    if (!TextUtils.isEmpty(confirmPassword) && confirmPassword.equals(newPassword)) {
                        flag = true;
                    } else {
                        ActivityLauncher.showToastResource(this, R.string.paddom_new_password_error);
                    }
                }
            } else {
                ActivityLauncher.showToastResource(this, R.string.new_pass_error);
            }
        } else {
            ActivityLauncher.showToastResource(this, R.string.old_pass_error);
        }
        // Only the innermost branch sets flag, so false is returned after any toast.
        return flag;
    }
    
    private void requestChangePassword(String oldPassword, String newPassword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        HttpRequest.getInstance(this)
        .setUrl("https://mapp.nailmall.example/mapi/change_password")
        .addParams(params)
        .setMethod("post")
        .setMode(10014)
        .setListener(this)
        .execute();
    }
    
    @Override
    public void onSuccess(int statusCode, int requestCode, String responseString, String url, Object extData) {
        Logger.info(TAG, "status:" + statusCode + ", requestCode:" + requestCode + ", result:" + responseString);
        // The dialog is dismissed before the mode switch, so it closes for any request mode.
        progressDialog.dismiss();
        switch(requestCode) {
        case 10014://修改密码
            isSubmitting = false;
            BaseEntity changePassword = new BaseEntity(responseString);
            if (ErrorHandler.handleResponseCode(this, changePassword.code, changePassword.msg)) {//密码修改成功
                ActivityLauncher.showToast(this, R.string.modify_password_success);
                // RESULT_OK tells a caller that started this screen for a result that the password
                // changed.
                setResult(RESULT_OK);
                finish();
            }
            break;
        }
    }

    @Override
    public void onFailure(int statusCode, int requestCode, String responseString) {
        Logger.info(TAG, "status:" + statusCode + ", requestCode:" + requestCode + ", result:" + responseString);
        progressDialog.dismiss();
        switch(requestCode) {
        case 10014://修改密码
            isSubmitting = false;
            ActivityLauncher.showToast(this, R.string.modify_password_fail);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_save://保存新密码
            boolean isValid = validateInputs();//参数合法
            // validateInputs runs, and may show a toast, even while a request is pending; in that
            // case only the send is skipped.
            if (isValid && !isSubmitting) {
                //发送的Dialog
                this.progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.sending));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                isSubmitting = true;
                // Sends the fields that validateInputs just filled, which is why validation has to
                // run before this call.
                requestChangePassword(oldPassword, newPassword);
            }
            break;
        }
    }
}
