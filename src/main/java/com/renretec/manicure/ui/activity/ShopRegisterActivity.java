/*
 * Form for creating a store. The owner enters a shop name, address, phones and owner name, picks a
 * location in ShopChooseMapActivity, photographs a licence in TakePictureActivity and accepts the
 * agreement. Results from the two child screens arrive in onActivityResult under 203 and 204 and
 * fill the location fields and the licence path. On submit, the inputs are validated and the
 * licence photo is uploaded through UploadManager with a RegisterUploadCallback built with this
 * activity. submitStore is package-visible, takes the licence value and posts the store; a
 * successful reply that carries store info broadcasts index 26 and opens
 * ShopRegisterSuccessActivity.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.CreateStoreEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CityRepository;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.NetworkUtil;
import com.renretec.manicure.util.UploadManager;

import java.util.HashMap;
import java.util.Map;

public class ShopRegisterActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener {
    private static final String TAG = ShopRegisterActivity.class.getSimpleName();
    private DefaultTitleView titleView;
	private EditText shopNameEdit;
	private TextView locationText;
	private EditText addressEdit;
	private EditText phoneEdit;
	private EditText fixedPhoneEdit;
	private EditText ownerNameEdit;
	private RelativeLayout licenseLayout;
	private ImageView licenseImage;
	private CheckBox agreeCheckBox;
	private TextView agreementText;
	/**
	 * Local path of the licence photo; it must be non-empty before the upload starts.
	 */
	private String licenseImagePath;
	/**
	 * Latitude and longitude arrive as strings from the map screen and are sent unchanged.
	 */
	private String latitude;
	private String longitude;

	private String city;
	private String province;
	private String district;
	/**
	 * Optional city name from the map screen; when set, it is used for the geoID lookup instead of
	 * city.
	 */
	private String specialCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_register);
		initViews();
	}
	
	@Override
	protected void initViews() {
		titleView = (DefaultTitleView) findViewById(R.id.title);
		shopNameEdit = (EditText) findViewById(R.id.edit_shop_name);
		locationText = (TextView) findViewById(R.id.tv_shop_location_input);
		addressEdit = (EditText) findViewById(R.id.edit_shop_address);
		phoneEdit = (EditText) findViewById(R.id.edit_shop_phone);
		fixedPhoneEdit = (EditText) findViewById(R.id.edit_shop_phone_fix);
		ownerNameEdit = (EditText) findViewById(R.id.edit_owner_name);
		licenseLayout = (RelativeLayout) findViewById(R.id.relative_upload_license);
		licenseImage = (ImageView) findViewById(R.id.img_license);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_regist_cb_agree);
		agreementText = (TextView) findViewById(R.id.tv_register_agreement);
		
		titleView.setTitle(R.string.create_store);
    	licenseLayout.setOnClickListener(this);    	
    	findViewById(R.id.relative_location).setOnClickListener(this);
    	findViewById(R.id.btn_submit).setOnClickListener(this);
    	agreementText.setOnClickListener(this);
		titleView.setOnTitleClickListener(new RegisterTitleListener(this));
	}
	
	@Override
	public String getPageName() {
		return ShopRegisterActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				submitRegistration();
				break;
			case R.id.relative_location:
				// 203 identifies the map result in onActivityResult.
				ActivityLauncher.startActivityForResult(this, ShopChooseMapActivity.class,203);
				break;
			case R.id.relative_upload_license:
				Bundle bundle = new Bundle();
				bundle.putBoolean("bundle_camera", true);
				// 204 identifies the licence photo result in onActivityResult.
				ActivityLauncher.startActivityForResult(this,TakePictureActivity.class, bundle, 204, R.anim.fade_in, R.anim.fade_out );
				break;
			case R.id.tv_register_agreement:
				Bundle argsMap = new Bundle();
				argsMap.putString("web_url", "http://www.nailshop.example/agreement.html");
				argsMap.putString("web_title", getString(R.string.shop_register_agreement));
				ActivityLauncher.startActivity(this, ShowNailWebViewActivity.class,argsMap);
				break;
		}		
	}
	
	/**
	 * Checks the network and the login before any field, so a user who is offline or logged out
	 * sees no field errors. Field checks stop at the first failure: shop name 2 to 25 characters
	 * after trimming, non-empty address, all five location values from the map screen, a valid
	 * mobile phone, owner name, licence photo, and the agreement. Only when all of them pass is
	 * the licence uploaded; no store data is posted here.
	 */
	private void submitRegistration(){
		String shopName = shopNameEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String ownerName = ownerNameEdit.getText().toString().trim();
		boolean checked = agreeCheckBox.isChecked();

		if(!NetworkUtil.isNetworkAvailable(this)){
			ActivityLauncher.showToastResource(this, R.string.net_error);
			return;
		}

		// A logged-out user is sent to LoginActivity and has to tap submit again after coming
		// back.
		if(!AccountPreferences.getInstance(this).isLoggedIn()){
			ActivityLauncher.startActivity(this, LoginActivity.class);
			return;
		}

		if(TextUtils.isEmpty(shopName) || shopName.length() < 2 || shopName.length() > 25){
			ActivityLauncher.showToast(this, R.string.shop_name_limit);
		}else if(TextUtils.isEmpty(address)){
			ActivityLauncher.showToast(this, R.string.shop_address_limit);
		}else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)||
				TextUtils.isEmpty(district) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
			ActivityLauncher.showToast(this, R.string.add_location_address_tips);
		}else if (!CommonUtils.isValidPhone(phone)) {
			ActivityLauncher.showToast(this, R.string.mobile_phone_error_tips);
		}else if(TextUtils.isEmpty(ownerName)){
			ActivityLauncher.showToast(this, R.string.shop_owner_name_error_tips);
		}else if(TextUtils.isEmpty(licenseImagePath)){
			ActivityLauncher.showToast(this, R.string.register_authorise_image_empty_tips);
		}else if(!checked){
			ActivityLauncher.showToast((Context) this, getString(R.string.shop_register_not_agree));
		}else{
			UploadManager.uploadImage(this, "https://api.nailshop.example/mapi/postimage", licenseImagePath, new RegisterUploadCallback(this));
		}
	}
	
	/**
	 * Reads the form again at call time, so the values sent are those on screen when the upload
	 * finishes.
	 */
	void submitStore(String licence){
		String shopName = shopNameEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String fixedPhone = fixedPhoneEdit.getText().toString().trim();
		String ownerName = ownerNameEdit.getText().toString().trim();
		
		Map<String, String> params = new HashMap<String, String>(); 
		params.put("name", shopName);
		params.put("address", address);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("phone_first", phone);
		// phone_second is always sent, as an empty string when the fixed line is blank.
		if(!TextUtils.isEmpty(fixedPhone)){
			params.put("phone_second", fixedPhone);
		}else{
			params.put("phone_second", "");
		}
		params.put("licence", licence);
		params.put("owner_realname", ownerName);
		// The location parts are joined with hyphens. For example, province P, city C and district
		// D give city "P-C" and area "P-C-D".
		params.put("city",province + "-"+city);
		params.put("area",province + "-"+city+"-"+district);
		params.put("map_vendor", "1");
		// geoID is looked up by specialCity when it is set, otherwise by city. It is omitted when
		// neither yields a non-empty code.
		String geoId = "";
		if (!TextUtils.isEmpty(specialCity)) {
			geoId = CityRepository.getInstance().getCityKeyCode(specialCity);
		}else if (!TextUtils.isEmpty(city)){
			geoId = CityRepository.getInstance().getCityKeyCode(city);
		}
		if (!TextUtils.isEmpty(geoId)){
			params.put("geoID",geoId);
		}
		
		// Mode 10006 is the value matched in onSuccess.
		HttpRequest.getInstance(this).setUrl("http://api.nailshop.example/mapi/apply_store").addParams(params)
			.setMethod("post").setMode(10006).setListener(this).execute();		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 203:
				// On success, all six location values are replaced by the map screen's extras,
				// even if some come back missing; submitRegistration rejects any that are empty.
				if(resultCode == RESULT_OK){
					province = data.getStringExtra("province");
					city = data.getStringExtra("city_name");
					district = data.getStringExtra("district");
					specialCity = data.getStringExtra("special_city");
					latitude = data.getStringExtra("latitude");
					longitude = data.getStringExtra("longitude");
					locationText.setText(getString(R.string.shop_address_has_add));
					ActivityLauncher.showToastResource(this, R.string.shop_address_add_success);
				}else{
					// After a cancel, the label changes to the failure text only if no complete
					// location was picked before, so an earlier choice stays shown.
					if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)||
							TextUtils.isEmpty(district) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
						locationText.setText(getString(R.string.shop_address_add_fail));
					}
				}
				break;
			case 204:
				if(resultCode == RESULT_OK){
					licenseImagePath = data.getStringExtra("image_path");
					if(TextUtils.isEmpty(licenseImagePath)){
						licenseImage.setBackgroundResource(R.drawable.default_bg);
					}else{
						BitmapFactory.Options options = new BitmapFactory.Options();
						// The first decode reads only the image bounds, so no pixels are loaded.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(licenseImagePath, options);
						int width = licenseImage.getWidth();
						int height = licenseImage.getHeight();
						// The sample size is computed from the image view's current size, so the
						// second decode loads a downscaled bitmap rather than the full photo.
						options.inSampleSize = ImageUtil.calculateInSampleSize(options,Math.min(width, height), width * height);
						options.inJustDecodeBounds = false;
						Bitmap bm = BitmapFactory.decodeFile(licenseImagePath,options);
						licenseImage.setImageBitmap(bm);
					}
				}
				break;
		}
	}

	@Override
	public void onSuccess(int status, int requestCode, String result,String url, Object extraData) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		switch (requestCode) {
		case 10006:
			// The reply is parsed by EntityFactory with type 3 and cast to CreateStoreEntity.
			CreateStoreEntity entity = (CreateStoreEntity) EntityFactory.createEntity(result, 3);
			if (ErrorHandler.handleResponseCode(this, entity.code, entity.msg)) {
				ActivityLauncher.showToast((Activity) this, (CharSequence) getString(R.string.shop_register_success));
                // When storeInfo is present, index 26 is broadcast and the success screen opens
                // with that store. After any successful code the activity finishes.
                if (entity.storeInfo!=null) {
					EventDispatcher.getInstance().notifyIndexChanged(26);
                	Bundle bundle  = new Bundle();
                	bundle.putSerializable("store_info", entity.storeInfo);
                	ActivityLauncher.startActivity(this, ShopRegisterSuccessActivity.class, bundle);
                	finish();
                }
                finish();
           }	
			break;		
		}
	}
	
	@Override
	public void onFailure(int status, int requestCode, String result) {
		// Failures are only logged; the form is left as it was so the user can submit again.
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
	}

}
