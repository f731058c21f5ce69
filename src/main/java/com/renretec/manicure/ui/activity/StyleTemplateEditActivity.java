/*
 * Lets the user write a new template text or edit one passed in through the intent, posts it to
 * the server and closes the screen when the reply is accepted. onCreate reads the optional
 * "template_entity" extra before initViews runs, so that one field picks the title, the prefilled
 * text and whether Save updates or adds. Both requests report back to this activity, and onSuccess
 * tells them apart by mode 1000000 for add and 1000001 for update.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.StyleTemplateEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.TitleWithBackView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

public class StyleTemplateEditActivity extends BaseActivity implements View.OnClickListener,
																	   HttpRequest.ResponseListener {
	
	private EditText descriptionEdit;
	private final String TAG = getClass().getSimpleName();
	/**
	 * Null means add mode; it is set only once, in onCreate, from the intent extra.
	 */
	private StyleTemplateEntity.StyleTemplate template;
	
	protected int pageIndex5 = 0;																	
	protected int pageSize5 = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_service_content_template_edit);
		// This has to come before initViews, which reads template to set the title and fill the
		// text box.
		template = (StyleTemplateEntity.StyleTemplate) getIntent().getSerializableExtra("template_entity");
		initViews();
	}
	
	@Override
	protected void initViews() {
		descriptionEdit = (EditText) findViewById(R.id.style_description);
		if(template != null) {
			((TitleWithBackView) findViewById(R.id.title)).setTitle(getString(R.string.style_send_template_modify));
			descriptionEdit.setText(template.content);
		}
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// The text is trimmed but not checked, so an empty or all-blank entry is still sent as
			// an empty content value.
			String descriptionStr= descriptionEdit.getText().toString().trim();
			if(template != null) {
				updateTemplate(descriptionStr);
			} else {
				addTemplate(descriptionStr);
			}
			break;

		default:
			break;
		}
	}

	private void updateTemplate(String descriptionStr) {
		if(template != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("template_id", template.templateId);
			params.put("content", descriptionStr);
			params.put("status", "1");
			HttpRequest.getInstance(this).setUrl("http://mapp.nailshop.example/mapi/set_one_template").addParams(params)
			 			.setMethod("post").setMode(1000001).setListener(this).execute();
		}
	}

	private void addTemplate(String descriptionStr) {
		// With no stored user id, LoginActivity opens with request code 102 and the typed text is
		// not sent.
		if(TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
			ActivityLauncher.startActivityForResult(this, LoginActivity.class, 102);
		} else {
			UserInfoEntity userInfoEntity = UserManager.getInstance().getUserInfo();
			// If no user info is cached, nothing is sent and the user gets no message.
			if (userInfoEntity != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("store_id", userInfoEntity.userStoreId);
				params.put("content", descriptionStr);
				HttpRequest.getInstance(this).setUrl("http://mapp.nailshop.example/mapi/add_one_template").addParams(params)
				 			.setMethod("post").setMode(1000000).setListener(this).execute();
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, int mode, String results, String message, Object extra) {
		Logger.info(TAG, "status:" + statusCode + ", requestCode:" + mode + ", result:" + results);
		hideLoading();
		switch (mode) {
		case 1000000:
		case 1000001:
			BaseEntity baseEntity = new BaseEntity(results);
			// The screen closes only when ErrorHandler accepts the response code; otherwise it
			// stays open with the text so the user can save again.
			if (ErrorHandler.handleResponseCode(this, baseEntity.code, baseEntity.msg)) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int httpStatusCode, int requestCode, String errorMessage) {
		Logger.info(TAG, "status:" + httpStatusCode + ", requestCode:" + requestCode + ", result:" + errorMessage);
		// A network failure only shows a toast, and the screen stays open with its text.
		ActivityLauncher.showToast(this, R.string.net_error);
	}

	@Override
	public String getPageName() {
		return StyleTemplateEditActivity.class.getSimpleName();
	}
	
}
