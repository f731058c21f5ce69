/*
 * Lets the user enter a new user name, checks it on the device and posts it to the server. A save
 * tap in onClick checks the length and the allowed characters, then opens a progress dialog, sets
 * the submitting flag and calls submitUserName, which sends a POST with this activity as the
 * listener. Both onSuccess and onFailure clear the flag and close the dialog, so the dialog must
 * exist before the request goes out. Only a reply with no error code shows a toast, sends an
 * event, returns RESULT_OK and closes the page.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.image.HttpRequest.ResponseListener;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.NetworkUtil;
import com.renretec.manicure.util.StringUtils3;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户名页面
 *
 */
public class ModifyUserNameActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = ModifyUserNameActivity.class.getSimpleName();

    private DefaultTitleView titleView;
    private EditText nameInput;
    private Button saveButton;

    private ProgressDialog progressDialog;
    /**
     * Set when a request is sent and cleared in either callback; while it is set, onClick ignores
     * more save taps, so only one update request is in flight at a time.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_user_name);
        initViews();
    }

    @Override
    protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);
        titleView.setTitle(R.string.modify_my_account);
        // Title bar clicks are passed to a ModifyUserNameTitleListener that holds this activity.
        titleView.setOnTitleClickListener(new ModifyUserNameTitleListener(this));

        nameInput = (EditText) findViewById(R.id.edit_modify_user_name);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return ModifyUserNameActivity.class.getSimpleName();
    }

    /**
     * Sends the name as the single "user_name" POST parameter; the reply comes back through
     * onSuccess or onFailure on this activity.
     */
    private void submitUserName(String userName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_name", userName);

        HttpRequest.getInstance(this).setUrl("http://api.example/mapi/update_user_name").addParams(params)
                .setMethod("post").setListener(this).execute();
    }

    @Override
    public void onSuccess(int status, int requestCode, String response, String url, Object tag) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + response);
        // The flag is cleared before the reply is checked, so a reply that carries an error code
        // still lets the user edit and save again.
        submitting = false;
        progressDialog.dismiss();

        BaseEntity baseEntity = new BaseEntity(response);
        // The page closes only when the error handler reports no error; otherwise it stays open
        // with the input kept.
        boolean noErr = ErrorHandler.handleResponseCode(this, baseEntity.code, baseEntity.msg);    // 处理服务器端返回的错误码
        if (noErr) {
            ActivityLauncher.showToast((Context) this, getString(R.string.modify_complete));
            EventDispatcher.getInstance().notifyIndexChanged(25);
            // RESULT_OK tells an activity that started this one for a result that the name was
            // changed.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure(int status, int requestCode, String response) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + response);
        submitting = false;
        progressDialog.dismiss();

        // A toast appears only when the network is down; any other failure just closes the dialog
        // and leaves the input for another try.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ActivityLauncher.showToast((Context) this, getString(R.string.net_error));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                String userName = nameInput.getText().toString();
                // String.length counts UTF-16 chars, so a two-character Chinese name (length 2)
                // passes and a 13-letter name is rejected.
                int length = userName.length();
                if (length < 2 || length > 12) {
                    ActivityLauncher.showToast((Context) this, getString(R.string.shownail_account_length_limit));
                    break;
                }

                boolean isAllEnglishOrChinese = StringUtils3.isAllEnglishOrChinese(userName);
                if (!isAllEnglishOrChinese) {
                    ActivityLauncher.showToast((Context) this, getString(R.string.shownail_account_only_letter_num));
                    break;
                }

                if (!submitting) {
                    // A new dialog is built for each submission and kept in the field so the
                    // callbacks can dismiss it.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.sending));
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    submitting = true;
                    submitUserName(userName);
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden after the request is sent, so it does not cover the
                    // progress dialog.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;

            default:
                break;
        }
    }

}
