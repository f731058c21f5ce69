/*
 * Shows the shop's mall in a web view that can take Alipay and WeChat payments, inside a titled
 * screen. onCreate sets the layout, records this screen in the static instance and calls
 * initViews. initViews configures the web view and sends the stored session id as a cookie when
 * there is one. It then installs the client and payment hooks and loads the mall. Pay results
 * passed to the static onPayResult go to the web view of the screen created last. The title's
 * right button asks the page for share data, and back compares lastUrl with currentUrl to decide
 * between closing and going back one page.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.DeviceInfo;

import cn.lanvovo.sdk.LanvovoWebView;

/**
 * 微猫商城页面：在带支付宝和微信支付功能的 WebView 中打开店铺商城。
 */
public class WecatActivity extends BaseActivity {

	static final String TAG = WecatActivity.class.getSimpleName();

	private static final String MALL_URL = "https://m.nailshop.example/wecat/index.html";

	LanvovoWebView webView;
	DefaultTitleView titleView;
	/** While true, the next page that starts is kept as currentUrl (the mall's first page). */
	boolean canGoBack = true;
	/** The first page of the mall. */
	String currentUrl;
	/** The page finished last. */
	String lastUrl;
	/** The mall screen opened last, whose page waits for WeChat's pay result. */
	private static WecatActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lanvovo_webview);
		// Each newer screen replaces the previous one here, so only the latest screen receives pay
		// results.
		instance = this;
		initViews();
	}

	/**
	 * WeChat's pay result (from WXPayEntryActivity), handed to the page of the mall screen opened last.
	 */
	public static void onPayResult(int errorCode) {
		// Null before any mall screen has been created, in which case the result is dropped.
		if (instance != null) {
			instance.webView.onPayResult(errorCode);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		titleView = (DefaultTitleView) findViewById(R.id.title);
		titleView.setTitle(R.string.main_work_plat_mall);
		titleView.setOnTitleClickListener(this);
		webView = (LanvovoWebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setUserAgentString(DeviceInfo.getSellerUserAgent(this));
		// The cookie is written only for a non-empty session id; without one the page loads with
		// no session cookie from this screen.
		if (!TextUtils.isEmpty(AccountPreferences.getInstance(this).getSessionId())) {
			// createInstance must run before CookieSyncManager.getInstance below, which throws if
			// no instance was created.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(".nailshop.example", "sessionid=" + AccountPreferences.getInstance(this).getSessionId() + "; Secure");
			CookieSyncManager.getInstance().startSync();
		}
		// The client is set before loadUrl, so the first page's events already reach it.
		webView.setWebViewClient(new WecatWebViewClient(this));
		webView.enableAliPay(this);
		webView.enableWechatPay(this);
		// Loading comes last, so the settings, cookie and payment hooks are all in place for the
		// first request.
		webView.loadUrl(MALL_URL);
	}

	/**
	 * Asks the page for its share data.
	 */
	@Override
	public void onRightClick() {
		webView.sendWithCallback("", new WecatShareCallback(this));
	}

	/**
	 * On the mall's first page (or before any page finished) back closes the screen; elsewhere it
	 * goes back one page.
	 */
	@Override
	public void onBackPressed() {
		// Example: when lastUrl equals currentUrl the user is on the mall's first page, so back
		// closes the screen; an empty lastUrl or an empty history also closes it.
		if (TextUtils.isEmpty(lastUrl) || lastUrl.equals(currentUrl) || !webView.canGoBack()) {
			finish();
			return;
		}
		webView.goBack();
	}

	@Override
	public String getPageName() {
		return TAG;
	}
}
