/*
 * Shows the signed-in account's identity type, ID and phone number, and offers a password change
 * and a logout. onCreate sets up the views and calls loadUserInfo. With no stored user ID it opens
 * LoginActivity for result 102, and onActivityResult loads again once an ID exists. Otherwise it
 * posts the ID to the home endpoint with mode 30002. onSuccess handles only that request code: it
 * parses the reply, checks the server's error code, stores the raw reply and the entity in
 * UserManager, and then fills the views through bindUserInfo.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.LoginDao;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.image.HttpRequest.ResponseListener;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户管理界面
 *
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = MyAccountActivity.class.getSimpleName();

    private TextView identityTypeView;
    private TextView userIdView;
    private TextView phoneView;
    private RelativeLayout modifyPasswordLayout;

    /**
     * Holds the last parsed reply; bindUserInfo reads it, so it must be set first.
     */
    private UserInfoEntity userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initViews();
        loadUserInfo();
    }

    @Override
    protected void initViews() {
        DefaultTitleView titleView = (DefaultTitleView) findViewById(R.id.title);
        titleView.setTitleAndListener(R.string.account_manager, this);

        identityTypeView = (TextView) findViewById(R.id.tv_identity_type);
        userIdView = (TextView) findViewById(R.id.tv_xiumeijia_id);
        phoneView = (TextView) findViewById(R.id.tv_phone_number);

        findViewById(R.id.btn_logout).setOnClickListener(this);

        modifyPasswordLayout = (RelativeLayout) findViewById(R.id.relative_modify_password);
        // The password row is clickable only when LoginDao reports a null or empty third type; for
        // any other value the row is hidden.
        if (LoginDao.getInstance(this).getThirdType() == null || LoginDao.getInstance(this).getThirdType().equals("")) {
            modifyPasswordLayout.setOnClickListener(this);
        } else {
            modifyPasswordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_modify_password:
                ActivityLauncher.startActivity(this, ModifyPasswordActivity.class);
                break;

            case R.id.btn_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void loadUserInfo() {
        // An empty or missing user ID sends the user to log in instead of sending a request with
        // no host_id.
        if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
            ActivityLauncher.startActivityForResult(this, LoginActivity.class, 102);
        } else {
            showLoading();
            Map<String, String> params = new HashMap<String, String>();
            params.put("host_id", AccountPreferences.getInstance(this).getUserId());
            // The switch in onSuccess handles only 30002, the same value passed to setMode here.
            HttpRequest.getInstance(this).setUrl("http://api.example/mapi/home").addParams(params).
                    setMethod("post").setMode(30002)
                    .setListener(this).execute();
        }
    }

    @Override
    public void onSuccess(int status, int requestCode, String response, String url, Object tag) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + response);
        // The loading dialog is dismissed before the reply is parsed, so it closes even when the
        // reply holds an error code.
        loadingDialog.dismiss();

        switch (requestCode) {
            case 30002:
                userInfo = (UserInfoEntity) EntityFactory.createEntity(response, 4);
                boolean noErr = ErrorHandler.handleResponseCode(this, userInfo.code, userInfo.msg);    // 处理服务器端返回的错误码
                if (noErr) {
                    // The raw reply and the parsed entity are handed to UserManager only after the
                    // error check, so a failed reply never replaces the cached user info.
                    UserManager.getInstance().saveUserInfoUrl(this, response);
                    UserManager.getInstance().setUserInfo(userInfo);
                    bindUserInfo();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int status, int requestCode, String response) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + response);
        loadingDialog.dismiss();
        // Unlike the name update page, every failure here shows the network error toast.
        ActivityLauncher.showToast((Context) this, getString(R.string.net_error));
    }

    /**
     * The ID view is left as it is when no ID is returned, while an empty phone number shows the
     * unbound text instead.
     */
    private void bindUserInfo() {
        identityTypeView.setText(userInfo.getUserType());
        if (!TextUtils.isEmpty(userInfo.userId)) {
            userIdView.setText(userInfo.userId);
        }
        if (!TextUtils.isEmpty(userInfo.mobilePhone)) {
            phoneView.setText(userInfo.mobilePhone);
        } else {
            phoneView.setText(getString(R.string.unBind));
        }
    }

    private void showLogoutDialog() {
        ActionDialog dialog = new ActionDialog(this, R.layout.dialog_common, R.style.MyDialog);
        dialog.show();

        // The title and content views are taken from the dialog after show(), then filled with the
        // logout title and confirmation text.
        TextView tipsView = (TextView) dialog.findViewById(R.id.tv_title);
        tipsView.setText(getString(R.string.logout_title));

        TextView confirmView = (TextView) dialog.findViewById(R.id.tv_content);
        confirmView.setText(getString(R.string.confirm_logout_tips));

        // Confirm gets a LogoutClickListener and cancel a DialogDismissClickListener; both hold
        // this activity and the dialog.
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new LogoutClickListener(this, dialog));
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new DialogDismissClickListener(this, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: loading resumes whenever a user ID is stored after the
        // login page returns, and if login was abandoned nothing is loaded.
        if (requestCode == 102 && !TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
            loadUserInfo();
        }
    }

    @Override
    public String getPageName() {
        return MyAccountActivity.class.getSimpleName();
    }

}
