/*
 * Hosts a store-opening web page in a WebView and passes the results of native screens back to
 * that page. The WebView has JavaScript enabled and a JsInteractor registered as "JSWebView", and
 * gets a session cookie when a session id is stored. onActivityResult turns a picked map location
 * (request 203) into a JavaScript callback call, and sends the first picked image (request 204) to
 * ImageUploader. A back press finishes the activity once requestFinish has set its flag, or when
 * currentUrl is empty or equals initialUrl; otherwise the WebView steps back. setJsParam and
 * reloadPage post their work to the main handler.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.JsBaseEntity;
import com.renretec.manicure.entity.JsInteractor;
import com.renretec.manicure.image.ImageUploader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.JavascriptCallBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建门店活动页
 * 
 */
@SuppressLint("NewApi")
public class CreateStoreActivity extends BaseActivity {

	WebView webView;
	DefaultTitleView titleView;
	String initialUrl;
	String currentUrl;
	@SuppressWarnings("unused")
	private JsBaseEntity jsEntity;
	String jsParam;
	int step = 1;
	boolean firstLoad = true;
	/**
	 * Set only by requestFinish; once true, a back press closes the activity instead of stepping
	 * back in the WebView history.
	 */
	boolean finishRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_store);
		initViews();

	}

	@Override
	public void finish() {
		super.finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {

		webView = (WebView) findViewById(R.id.wb_create_store);
		WebSettings settings = webView.getSettings();
		this.titleView = (DefaultTitleView) findViewById(R.id.title);
		titleView.setTitle(R.string.create_store_from_user);
		titleView.setOnTitleClickListener(new TitleClickListener(this));
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSupportZoom(false);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(false);
		settings.setUserAgentString(DeviceInfo.getSellerUserAgent(this));
		// The cookie is written only when a session id is stored; without one the page loads with
		// no session cookie.
		if (!TextUtils.isEmpty(AccountPreferences.getInstance(this)
				.getSessionId())) {
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// The stored session id becomes a cookie named sessionid for the site's domain, so the
			// page's requests carry the login session.
			cookieManager.setCookie(".nailshop.example", "sessionid="
					+ AccountPreferences.getInstance(this).getSessionId());
			CookieSyncManager.getInstance().startSync();
		}
		webView.setWebViewClient(new StoreWebViewClient(this));
		webView.loadUrl("https://m.nailshop.example/store/openstore_new.html");
		webView.addJavascriptInterface(new JsInteractor(this), "JSWebView");
	}


	@Override
	public void onBackPressed() {
		if (finishRequested) {
			finish();
			return;
		}
		// An empty currentUrl, or one equal to the starting URL, leaves nothing to step back to,
		// so the activity closes.
		if (TextUtils.isEmpty(currentUrl) || currentUrl.equals(initialUrl)) {
			finish();
			return;
		}
		webView.goBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// address selected on the map
		case 203:
			if (data != null) {
				String longitude = data.getStringExtra("longitude");
				String latitude = data.getStringExtra("latitude");
				String province = data.getStringExtra("province");
				String city = data.getStringExtra("city_name");
				String district = data.getStringExtra("district");
				String detailAddress = data.getStringExtra("detail_address");
				String cityStr = "";
				String addressStr = "";
				String geoID = data.getStringExtra("geo_id");
				// City and area text are filled only when both coordinates and both province and
				// city are present. Otherwise they stay empty, but the callback below still fires.
				if (!(TextUtils.isEmpty(longitude) || TextUtils
						.isEmpty(latitude))) {
					if (!(TextUtils.isEmpty(province) || TextUtils
							.isEmpty(city))) {
						cityStr = city;
						// When province equals city, the city is doubled: province "Beijing" and
						// city "Beijing" give cityStr "Beijing-Beijing". With district "Chaoyang",
						// area becomes "Beijing-Beijing-Chaoyang".
						if (province.equals(city)) {
							cityStr = city + "-" + city;
						}
						if (!TextUtils.isEmpty(district)) {
							addressStr = province + "-" + city + "-" + district;
						} else {
							addressStr = province + "-" + city;
						}
						ActivityLauncher.showToast((Context) this,
								getString(R.string.shop_address_has_add));
					}
				}
				JsBaseEntity jsEntity = JsInteractor.getJsBaseEntity();
				Map<String, String> params = new HashMap<String, String>();
				// String.valueOf on a null coordinate yields the text "null" rather than leaving
				// the value empty.
				params.put("lng", String.valueOf(longitude));
				params.put("lat", String.valueOf(latitude));
				params.put("address", detailAddress);
				params.put("city", cityStr);
				params.put("area", addressStr);
				params.put("geoID", geoID);
				// The callback name comes from the entity JsInteractor holds, so the page must
				// have set it before opening the map screen.
				webView.loadUrl(JavascriptCallBuilder.buildCall(
						jsEntity.callback, 1, params));

			}
			break;

		case 204:
			ArrayList<String> imagePaths = new ArrayList<String>();
			if (data != null) {
				// Only the first returned path is uploaded, so the list must hold at least one
				// entry for get(0).
				ArrayList<String> allList = (ArrayList<String>) data
						.getSerializableExtra("list");
				if (allList != null) {
					imagePaths.add(allList.get(0));
					uploadImages(imagePaths);
				}
			}
			break;
		default:
			break;
		}
	}

	private void uploadImages(ArrayList<String> paths) {
		showLoading();
		new ImageUploader(this).setPaths(paths)
				.setListener(new StoreImageUploadListener(this)).start(finished);
	}

	@Override
	public String getPageName() {
		return getClass().getSimpleName();
	}

	/**
	 * Returns this so the caller can chain another call after setting the flag.
	 */
	public CreateStoreActivity requestFinish() {
		finishRequested = true;
		return this;
	}

	public void setJsParam(String param) {
		this.jsParam = param;
		// Posting to the main handler runs the runnable on the UI thread, where WebView work must
		// happen, whichever thread calls this.
		CommonUtils.getMainHandler().post(new JsParamRunnable(this));
	}

	public void reloadPage() {
		CommonUtils.getMainHandler().post(new ReloadRunnable(this));
	}
}
