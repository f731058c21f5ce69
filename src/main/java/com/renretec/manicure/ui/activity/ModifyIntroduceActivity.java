/*
 * Lets the user edit the signature text in their profile and save it. The screen needs a
 * UserInfoEntity passed as the "user_info" extra and prefills the text box from its signature. On
 * submit, it resends the other profile fields from that entity together with the new signature, so
 * the update carries a full set of values. On success it notifies EventDispatcher with index 9,
 * shows a toast and closes; on failure it shows a failure toast and stays open.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ModifyIntroduceActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener{
	private static final String TAG = ModifyIntroduceActivity.class.getSimpleName();
	private DefaultTitleView titleView;
	private EditText introduceInput;
	private Button commitButton;
	
	private UserInfoEntity userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_introduce);
		// Without this extra the activity finishes and returns before initViews runs, so no view
		// fields are ever set.
		userInfo = (UserInfoEntity) getIntent().getSerializableExtra("user_info");
		if(userInfo == null) {
			finish();
			return;
		}
		initViews();
	}

	@Override
	protected void initViews() {
		titleView = (DefaultTitleView) findViewById(R.id.title);
		titleView.setTitle(getString(R.string.main_left_menu_info));
		titleView.setOnTitleClickListener(new ModifyIntroduceTitleListener(this));
		introduceInput = (EditText) findViewById(R.id.edit_modify_user_name);
		// An empty or missing signature leaves the input at its layout default.
		if(!TextUtils.isEmpty(userInfo.signature)) {
		    introduceInput.setText(userInfo.signature);
		}
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
	}

	@Override
	public String getPageName() {
		return ModifyIntroduceActivity.class.getSimpleName();
	}
	
	private void submitIntroduce(String signature) {
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("user_id", AccountPreferences.getInstance(this).getUserId());
	    // Empty or null fields are sent as empty strings rather than left out, so every key is
	    // present in each request.
	    params.put("nick_name", !TextUtils.isEmpty(userInfo.userNick) ? userInfo.userNick : "");
	    params.put("province", !TextUtils.isEmpty(userInfo.province) ? userInfo.province : "");
	    params.put("city", !TextUtils.isEmpty(userInfo.city) ? userInfo.city : "");
	    params.put("district", !TextUtils.isEmpty(userInfo.district) ? userInfo.district : "");
	    params.put("signature", signature);
	    params.put("sex", String.valueOf(userInfo.sex));
		params.put("user_image", !TextUtils.isEmpty(userInfo.userImage) ? userInfo.userImage : "");
		// Mode 10012 is set, but onSuccess does not check it and treats any success callback as
		// this update.
		HttpRequest.getInstance(this)
		.setUrl("https://mapp.nailmall.example/mapi/update_user_info")
		.addParams(params)
		.setMethod("post")
		.setMode(10012)
		.setListener(this)
		.execute();
	}

	@Override
	public void onSuccess(int statusCode, int requestCode, String responseString, String url, Object extData) {
		Logger.info(TAG, "status:" + statusCode + ", requestCode:" + requestCode + ", result:" + responseString);
		// The loading indicator shown in onClick is hidden on both the success and failure paths.
		hideLoading();
		BaseEntity base = new BaseEntity(responseString);
		// The success steps run only when handleResponseCode returns true; otherwise the screen stays
		// open.
		if(ErrorHandler.handleResponseCode(this, base.code, base.msg)) {
		    // Index 9 goes to every registered index listener; LoginEntranceActivity ignores it
		    // because it acts only on 8.
		    EventDispatcher.getInstance().notifyIndexChanged(9);
		    ActivityLauncher.showToast((Activity) this, (CharSequence) getResources().getString(R.string.modify_complete));
			finish();
		}
	}

	@Override
	public void onFailure(int statusCode, int requestCode, String responseString) {
		Logger.info(TAG, "status:" + statusCode + ", requestCode:" + requestCode + ", result:" + responseString);
		hideLoading();
		ActivityLauncher.showToast((Activity) this, (CharSequence) getResources().getString(R.string.modify_fail));
	}

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btn_commit:
            String introduce = introduceInput.getText().toString();
            // Empty text is rejected first, then anything over 50 characters. For example, 51
            // characters shows the limit toast and sends nothing.
            if(TextUtils.isEmpty(introduce)) {
                ActivityLauncher.showToast((Activity) this, (CharSequence) getString(R.string.you_not_input));
            } else if(introduce.length() > 50){
                ActivityLauncher.showToast((Activity) this, (CharSequence) getString(R.string.introduce_limit));
            } else {
                // Loading is shown before the request so that either callback can hide it.
                showLoading();
                submitIntroduce(introduce);
            }
            break;
        }
    }
}
