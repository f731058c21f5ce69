/*
 * Shows a store's QR code image and, once fetched, the store's name and logo. onCreate reads the
 * store id from the intent and, only when it is non-empty, builds the views and starts the store
 * lookup. The QR image loads straight from a URL built from that id. The store details arrive
 * through this activity's own onSuccess or onFailure callbacks, and showStoreInfo renders the
 * cached StoreInfo.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class QrcodeActivity extends BaseActivity implements HttpRequest.ResponseListener{

	private static final String TAG = QrcodeActivity.class.getSimpleName();
	private ImageView qrcodeView;
	private ImageView logoView;
	private TextView storeNameView;
	private String storeId;
	private StoreInfo storeInfo;
	private boolean shopCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		// A missing or empty "store_id" skips initViews and loadData, leaving the bare layout with
		// no title listener and no request.
		storeId = getIntent().getStringExtra("store_id");
		shopCode = getIntent().getBooleanExtra("shop_code", false);
		if(!TextUtils.isEmpty(storeId)){
			initViews();
			loadData();
		}
	}

	@Override
	protected void initViews() {
		DefaultTitleView titleView = (DefaultTitleView) findViewById(R.id.title);
		titleView.setTitleAndListener(shopCode ? R.string.shop_qr_code : R.string.my_qrcode, this);
		qrcodeView = (ImageView) findViewById(R.id.img_qrcode);
		storeNameView = (TextView) findViewById(R.id.tv_store_name);
		logoView = (ImageView) findViewById(R.id.img_logo);
		// The -40dp value is turned into pixels and applied as negative padding on all four sides
		// of the QR view.
		int padding = CommonUtils.dpToPx(-40.0F);
		qrcodeView.setPadding(padding, padding, padding, padding);
		// The image path is the store id followed by twice the pixel value of 350dp, so if
		// dpToPx(350) returns 700 it ends in "<storeId>_700_700".
		loadImageWithPlaceholder(qrcodeView, "http://img.nailapp.example/image/getimage/image/qrcode/" + storeId + "_" 
				 + CommonUtils.dpToPx(350.0F) + "_" + CommonUtils.dpToPx(350.0F), 1);
	}
	
	
	private void loadData() {
		requestStoreInfo();
	}
	
	private void requestStoreInfo() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", storeId);
		// The value passed to setMode comes back as requestCode and is matched in onSuccess.
		HttpRequest.getInstance(this)
			.setUrl("http://mapp.nailapp.example/mapi/get_one_store")
			.addParams(params)
			.setMethod("post")
			.setMode(20009)
			.setListener(this)
			.execute();
		
	}

	@Override
	public String getPageName() {
		return QrcodeActivity.class.getSimpleName();
	}

	@Override
	public void onSuccess(int status, int requestCode, String content,
			String url, Object param) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + content);
		hideLoading();
		switch (requestCode) {
		case 20009:
			StoreInfo info = (StoreInfo)EntityFactory.createEntity(content, 13);
			// storeInfo is replaced, and the screen updated, only when ErrorHandler accepts the
			// response code.
			if(ErrorHandler.handleResponseCode(this, info.code, info.msg)){
				storeInfo = info;
				showStoreInfo();
			}
			break;
		}
	}

	private void showStoreInfo() {
		// Guards against being called before a successful response has set storeInfo.
		if(storeInfo != null){
			storeNameView.setText(storeInfo.storeName);
			loadImage(logoView, storeInfo.storeLogo, CommonUtils.dpToPx(50.0F), CommonUtils.dpToPx(50.0F));
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String content) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + content);
		hideLoading();
		// Any failed request ends with the same network error toast, whatever its request code.
		ActivityLauncher.showToast(this, R.string.net_error);
	}

}
