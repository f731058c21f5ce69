/*
 * A form for applying to join a store, submitted for audit with the store id from the launching
 * intent. It takes a name, phone, ID number, an uploaded ID photo and agreement to the
 * registration terms. Tapping the identity view opens TakePictureActivity with request code 205;
 * the returned image path goes to IdentityLoadView, whose onUploaded callback stores the uploaded
 * path. Submit runs validateForm and checkStoreId, then POSTs all fields tagged 70001. A
 * successful reply shows a confirmation dialog that cannot be cancelled.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.EditTextViewCommonItem;
import com.renretec.manicure.ui.view.IdentityLoadView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class ApplyEntryActivity extends BaseActivity implements View.OnClickListener,
		HttpRequest.ResponseListener, IdentityLoadView.UploadCallback {

	private EditTextViewCommonItem nameInput, idNumInput,
			phoneInput;

	private IdentityLoadView identityView;

	private ImageView protocolCheck;

	private View protocolLayout;

	/**
	 * Starts true, so the terms count as accepted until the user taps the protocol row.
	 */
	private boolean agreed = true;

	private Bundle bundle;

	/**
	 * Stays null until onUploaded delivers a path; validateForm refuses to submit while it is
	 * empty, so picking a photo alone is not enough.
	 */
	private String idImagePath;

	private String storeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_entry);
		readStoreId();
		initViews();
	}

	private void readStoreId() {
		storeId = getIntent().getStringExtra("store_id");
	}

	@Override
	protected void initViews() {

		DefaultTitleView titleView = (DefaultTitleView) findViewById(R.id.title);
		titleView.setTitleAndListener(R.string.apply_settled_entry, this);
		
		nameInput = (EditTextViewCommonItem) findViewById(R.id.etvci_name);
		phoneInput = (EditTextViewCommonItem) findViewById(R.id.etvci_cellphone);
		idNumInput = (EditTextViewCommonItem) findViewById(R.id.etvci_idnum);
		identityView = (IdentityLoadView) findViewById(R.id.iuv_identity);
		identityView.setOnClickListener(this);
		protocolCheck = (ImageView) findViewById(R.id.iv_read_protocol);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		protocolLayout = findViewById(R.id.ll_protocol);
		protocolLayout.setOnClickListener(this);
		findViewById(R.id.tv_protocol).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iuv_identity:
			bundle = new Bundle();
			bundle.putBoolean("crop_shop_getback", true);
			bundle.putBoolean("bundle_camera", true);
			// Request code 205 must match the check in onActivityResult, or the picked image is
			// ignored.
			ActivityLauncher.startActivityForResultWithTransition(this,
					TakePictureActivity.class, 205, bundle,R.anim.fade_in,R.anim.fade_out);
			break;
		case R.id.ll_protocol:
			toggleProtocol();
			break;
		case R.id.tv_protocol:
			bundle = new Bundle();
			bundle.putString("web_url", "http://www.nailshop.example/agreement.html");
			bundle.putString("web_title",
					getString(R.string.shop_register_agreement));
			ActivityLauncher.startActivity(this, ShowNailWebViewActivity.class,
					bundle);
			break;
		case R.id.btn_submit:
			// Fields are validated before the store id, so input errors are reported first;
			// submitAudit runs only when both checks pass.
			if (validateForm() && checkStoreId()) {
				submitAudit();	
			}
			break;
		}

	}

	private void toggleProtocol() {
		// The icon is chosen from the state before the flip: accepted shows the unchecked icon
		// because the next line turns agreement off.
		if (agreed) {
			protocolCheck.setImageResource(R.drawable.ic_disaccess);
		} else {
			protocolCheck.setImageResource(R.drawable.ic_access);
		}
		agreed = !agreed;
	}

	private boolean checkStoreId() {
		if (TextUtils.isEmpty(storeId)) {
			ActivityLauncher.showToast(this, R.string.server_busy);
			return false;
		} else {
			return true;
		}
	}

	private boolean validateForm() {
		// The whole name must be one or more non-whitespace characters, so a name containing a
		// space is rejected.
		if (!nameInput.getContent().matches("\\S+")) {
			ActivityLauncher.showToast(this, R.string.plz_enter_ur_name);
			return false;
		}
		// Accepts any leading zeros followed by at least seven digits: "1234567" passes, "123456"
		// and anything with a dash fail.
		if (!phoneInput.getContent().matches("0*\\d{7,}")) {
			ActivityLauncher
					.showToast(this, R.string.your_phone_format_error);
			return false;
		}
		// Either 16 digits, or 17 digits followed by a digit or x/X, which is 18 characters in
		// all.
		if (!idNumInput.getContent().matches("(\\d{16})|(\\d{17}[xX\\d])")) {
			ActivityLauncher.showToast(this,
					R.string.ur_identity_num_format_error);
			return false;
		}
		if (TextUtils.isEmpty(idImagePath)) {
			ActivityLauncher.showToast(this,
					R.string.plz_upload_identity_photo);
			return false;
		}

		// Checks run in order and return on the first failure, so only one toast is shown per tap.
		if (!agreed) {// 是否同意了协议
			ActivityLauncher.showToast(this,
					R.string.shop_register_not_agree);
			return false;
		}

		return true;
	}

	private void submitAudit() {
		Map<String, String> paras = new HashMap<String, String>();
		paras.put("store_id", storeId);
		paras.put("id_image", idImagePath);
		paras.put("real_name", nameInput.getContent());
		paras.put("mobilephone", phoneInput.getContent());
		paras.put("id_card", idNumInput.getContent());
		Logger.logMap(paras);
		HttpRequest.getInstance(this).setUrl("http://mapp.nailshop.example/mapi/audit_manicurist")
				.addParams(paras).setMethod("post")
				.setMode(70001).setListener(this)
				.execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK reply to request 205 that carries data is handled; cancelling the
		// picker leaves the current photo unchanged.
		if (requestCode == 205 && data != null && resultCode == RESULT_OK) {
			String imagePath = data.getExtras().getString("image_path");
			if (TextUtils.isEmpty(imagePath)) {
				ActivityLauncher.showToastResource(this, R.string.add_image_fail);
			} else {
				// IdentityLoadView reports the uploaded path back through onUploaded, which fills
				// idImagePath.
				identityView.uploadImage(imagePath, this);
			}
		}

	}

	@Override
	public void onUploaded(String path) {
		idImagePath = path;
	}

	@Override
	public void onSuccess(int status, int requestCode, String result,
			String extra, Object data) {
		Logger.logCaller("status:" + status + ", requestCode:" + requestCode
				+ ", json串     " + result);
		hideLoading();
		if (requestCode == 70001) {
			BaseEntity enity = new BaseEntity(result);
			// The dialog appears only when ErrorHandler.handleResponseCode returns true for the
			// reply.
			if (ErrorHandler.handleResponseCode(this, enity.code, enity.msg)) {
				View v =  LayoutInflater.from(this).inflate(R.layout.view_manicuriest_getback_commit, null);
				Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
				dialog.setContentView(v);
				// Back and outside taps are disabled, so only the txt_sure button, through
				// DialogCancelClickListener, closes the dialog.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				v.findViewById(R.id.txt_sure).setOnClickListener(new DialogCancelClickListener(this, dialog));
				dialog.show();
			}
			
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String result) {
		Logger.logStatus(status, requestCode, result, this);
		hideLoading();
	}

}
