/*
 * Edits the signed-in user's avatar and nickname. At startup it fetches the full profile (mode
 * 30002) so that the update request (mode 10012) can send back province, city, district,
 * signature, sex and avatar URL unchanged. An avatar picked through TakePictureActivity (request
 * 204) is shown locally and uploaded on save before anything else is sent. Without a user id it
 * opens LoginActivity (request 102) and reloads after login. The submitting flag and loadingDialog
 * keep at most one save in flight; both response callbacks clear the flag.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.CircleImageView;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UploadManager;

import java.util.HashMap;
import java.util.Map;

public class EditHeadNickActivity extends BaseActivity implements View.OnClickListener,HttpRequest.ResponseListener{

	private static final String TAG = EditHeadNickActivity.class.getSimpleName();
	private RelativeLayout uploadHeadLayout;
	private DefaultTitleView titleView;
	private CircleImageView headImage;
	private EditText nickEdit;
	private Button saveButton;
	private String headImagePath;
	/**
	 * userInfo is the optional "user_entity" extra, used only to prefill the screen. Save is
	 * refused until remoteInfo has arrived from the server.
	 */
	private UserInfoEntity userInfo,remoteInfo;
	/**
	 * Filled from the server profile and resent on update. Each is replaced only by a non-empty
	 * value, so an empty reply field keeps what was there.
	 */
	private String nickName,province,city,district,signature;
	private int sex;
	String userImageUrl;
	/**
	 * Cleared on every success or failure callback, whatever the request code.
	 */
	boolean submitting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_head_nick);
		userInfo = (UserInfoEntity) getIntent().getSerializableExtra("user_entity");
		loadingDialog.setMessage(getString(R.string.saving));
		initViews();
	}
	@Override
	protected void initViews() {
		titleView = (DefaultTitleView)findViewById(R.id.title);
		// 设置标题
		titleView.setTitle(getString(R.string.edit_head_nick));
		// 设置左右监听事件
		titleView.setOnTitleClickListener(new EditHeadNickTitleListener(EditHeadNickActivity.this));
		uploadHeadLayout = (RelativeLayout) findViewById(R.id.relative_upload_head);
		headImage = (CircleImageView) findViewById(R.id.img_personal_head);
		nickEdit = (EditText) findViewById(R.id.edit_username);
		saveButton = (Button) findViewById(R.id.btn_save);
		uploadHeadLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Prefills from the intent extra so the fields are not empty while the server profile
		// loads; the server reply later overwrites the nickname text.
		if(userInfo != null){
			if(!TextUtils.isEmpty(userInfo.userNick))
			nickEdit.setText(userInfo.userNick);
		}
		if( userInfo != null && !TextUtils.isEmpty(userInfo.userImage)){
			ImageUtil.loadImageIntoView(this, headImage, userInfo.userImage,300,300,R.drawable.ic_head_men);
		}
		loadUserInfo();
	}
	@Override
	public String getPageName() {
		return EditHeadNickActivity.class.getSimpleName();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			if(remoteInfo == null){//资料未加载，重新加载
				ActivityLauncher.showToast(this, R.string.modify_fail);
				loadUserInfo();
				break;
			}
			if(!this.submitting){
				loadingDialog.show();
				submitting = true;
				// An empty field keeps the previous nickName, so clearing the text does not clear
				// the nickname on the server.
				String value = nickEdit.getText().toString();
				if(!TextUtils.isEmpty(value))
					this.nickName = value;
				if(!TextUtils.isEmpty(headImagePath)){//选择了头像，需要先上传
					uploadHeadImage();
				}else{//直接提交基本信息
					submitUserInfo();
				}
			}
			break;
		case R.id.relative_upload_head:
			// The picture flow's result comes back in onActivityResult under request code 204.
			Bundle bund = new Bundle();
			bund.putBoolean("crop_head", true);
			bund.putBoolean("bundle_camera", true);
			ActivityLauncher.startActivityForResult(this, TakePictureActivity.class, 204, bund);
			break;
		default:
			break;
		}
	}
	/**
	 * The upload result goes to an EditHeadNickCallback holding this activity; the update request
	 * is not sent from here.
	 */
	private void uploadHeadImage() {
		String url = "https://app.example/mapi/postimage";
		UploadManager.uploadImage(this,url, headImagePath, new EditHeadNickCallback(this));
	}
	private void loadUserInfo() {
		// A missing user id sends the user to log in; onActivityResult retries the load for
		// request 102 once an id exists.
		if(TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())){
			//需要登录
			ActivityLauncher.startActivityForResult(this, LoginActivity.class,102);
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("host_id", AccountPreferences.getInstance(this).getUserId());
			String url = "http://app.example/mapi/home";
			HttpRequest.getInstance(this).setUrl(url).addParams(params).setMethod("post").setMode(30002).setListener(this).execute();				
		}
	}
	/**
	 * Sends every profile field, with empty values replaced by "" and sex as a decimal string (0
	 * becomes "0"). The mode 10012 identifies the reply in onSuccess and onFailure.
	 */
	final void submitUserInfo(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", AccountPreferences.getInstance(this).getUserId());
		params.put("nick_name",!TextUtils.isEmpty(nickName)?nickName:"");
		params.put("province", !TextUtils.isEmpty(province)?province:"");
		params.put("city", !TextUtils.isEmpty(city)?city:"");
		params.put("district", !TextUtils.isEmpty(district)?district:"");
		params.put("signature", !TextUtils.isEmpty(signature)?signature:"");
		params.put("sex",sex+"");
		params.put("user_image",!TextUtils.isEmpty(userImageUrl)?userImageUrl:"");
		String url = "https://app.example/mapi/update_user_info";
		HttpRequest.getInstance(this).setUrl(url).addParams(params).setMethod("post").setMode(10012).setListener(this).execute();		
	}
	@Override
	public void onSuccess(int status, int requestCode, String response,String head, Object object) {
		Logger.info(TAG, "status:" + status+", requestCode:"+requestCode+", result:"+response);
		this.submitting = false;
		switch (requestCode) {
		case 10012:
			if(loadingDialog!=null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			BaseEntity updateResult = new BaseEntity(response);
			// Only a response that handleResponseCode accepts closes the screen with RESULT_OK.
			if(ErrorHandler.handleResponseCode(this, updateResult.code, updateResult.msg)){
				ActivityLauncher.showToast((Context) this, getResources().getString(R.string.modify_complete));
				setResult(Activity.RESULT_OK);
				this.finish();
			}
			break;
		case 30002:
			remoteInfo = (UserInfoEntity) EntityFactory.createEntity(response, 4);
			if(ErrorHandler.handleResponseCode(this, remoteInfo.code, remoteInfo.msg)){					
				// sex is always overwritten by the server value. A non-empty server nickname also
				// replaces whatever was typed before the reply arrived.
				sex = remoteInfo.sex;
				if(!TextUtils.isEmpty(remoteInfo.userNick)) {
					nickName = remoteInfo.userNick ;
					nickEdit.setText(nickName);
				}
				if(!TextUtils.isEmpty(remoteInfo.signature)) signature = remoteInfo.signature;
				if(!TextUtils.isEmpty(remoteInfo.province)) province = remoteInfo.province;
				if(!TextUtils.isEmpty(remoteInfo.city)) city = remoteInfo.city;
				if(!TextUtils.isEmpty(remoteInfo.district)) district = remoteInfo.district;
				if(!TextUtils.isEmpty(remoteInfo.userImage)){
					userImageUrl = remoteInfo.userImage;
					loadImage(headImage,userImageUrl,300,300);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onFailure(int status, int requestCode, String response) {
		Logger.info(TAG, "status:" + status+", requestCode:"+requestCode+", result:"+response);
		this.submitting = false;
		switch (requestCode) {
		case 10012:
			if(loadingDialog!=null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			ActivityLauncher.showToast(this, R.string.modify_fail);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before the resultCode test, so returning from login by any route reloads the
		// profile if an id is now stored.
		if(requestCode == 102 && !TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())){
			loadUserInfo();
		}
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 204:
				if(data != null){
					// headImagePath marks that a new avatar must be uploaded on the next save.
					headImagePath = data.getExtras().getString("image_path");
					if(!TextUtils.isEmpty(headImagePath)){
						// The preview is decoded straight from the saved file at full size, not
						// through the remote image loader.
						Bitmap headBitmap = BitmapFactory.decodeFile(headImagePath);
						headImage.setImageBitmap(headBitmap);
					}else {
						ActivityLauncher.showToastResource(this, R.string.add_image_fail);
					}
				}else {
					ActivityLauncher.showToastResource(this, R.string.add_image_fail);
				}
				break;
			default:
				break;
			}
		}
	}
	
}
