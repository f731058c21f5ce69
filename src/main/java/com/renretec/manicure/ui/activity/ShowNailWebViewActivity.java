/*
 * Hosts a WebView page opened with a URL, an optional title and a type, all read from the intent
 * extras. For type 0 pages it exposes a JsInteractor to page scripts as "JSWebView" and, when a
 * session id is stored, sets it as a cookie before loading. Results arriving in onActivityResult
 * with codes 203 (address) and 204 (images) are answered by loading a JavaScript call back into
 * the page; picked images are uploaded first. WebClient tracks the first and the latest loaded
 * URLs, which the back key uses to choose between closing the page and going back in history.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
 * 这是一个webview页面。
 */
public class ShowNailWebViewActivity extends BaseActivity {
    private String webTitle;
    private String webUrl;
    DefaultTitleView titleView;
    WebView webView;
    String firstUrl;//第一次打开的页面
    String currentUrl;//当前页面
    String callbackUrl;//回调URL
    public boolean pageLoading = true;//第一个页面是否尚未开始加载
    boolean closeOnBack = false;//再按下后是否关闭本页面,default is go back.
    private int webType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        readExtras();
        initViews();
    }

    @SuppressLint("DefaultLocale")
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        // web_type defaults to -1 when absent, which skips the type 0 script bridge and the cookie
        // set-up.
        webType = bundle.getInt("web_type", -1);
        webTitle = bundle.getString("web_title");
        webUrl = bundle.getString("web_url");
        //如果url地址为空，提示。
        if (TextUtils.isEmpty(webUrl.toString())) {
            ActivityLauncher.showToastResource(this,
                    R.string.no_url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Pages are always fetched from the network, never from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // Pages see the seller user agent built by DeviceInfo instead of the WebView default.
        webView.getSettings().setUserAgentString(DeviceInfo.getSellerUserAgent(this));
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        titleView = (DefaultTitleView) findViewById(R.id.title);
        if (webTitle != null && !TextUtils.isEmpty(webTitle)) {
            titleView.setTitle(webTitle);
        }
        titleView.setOnTitleClickListener(new WebViewTitleListener(this));

        if (webType == 0) {
            webView.addJavascriptInterface(new JsInteractor(this), "JSWebView");
            // The cookie is set only when a session id is stored. CookieSyncManager is created
            // before CookieManager is used, and syncing starts after the cookie is written.
            if (!TextUtils.isEmpty(AccountPreferences.getInstance(this).getSessionId())) {
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(".nailsite.example", "sessionid=" + AccountPreferences.getInstance(this).getSessionId());
                CookieSyncManager.getInstance().startSync();
            }
        }
        webView.loadUrl(webUrl.toString());
    }

    /**
     * 设置回调URL。
     */
    public void setCallbackUrl(String callbackUrl) {
        // The URL is kept for later, and the follow-up runnable is posted to the main handler so
        // it runs on the main thread even if this method is called from another thread.
        this.callbackUrl = callbackUrl;
        CommonUtils.getMainHandler().post(new TakePictureRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 203:
                onAddressResult(data);
                break;
            case 204:
                onImageListResult(data);
                break;
        }
    }

    /**
     * 选择地址后回调。
     */
    public void onAddressResult(Intent data) {
        // A null data intent sends nothing back to the page.
        if (data != null) {
            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");
            String city = data.getStringExtra("province");
            String cityName = data.getStringExtra("city_name");
            String district = data.getStringExtra("district");
            String address = data.getStringExtra("detail_address");
            String cityValue = "";
            String geoID = data.getStringExtra("geo_id");
            String area = "";
            // The city and area values are built only when longitude, latitude, province and city
            // name are all present; otherwise both stay empty, but the callback below still runs.
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)
                    && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityName)) {
                // When province and city name are equal, the city is written twice: province "X"
                // with city "X" gives "X-X", while province "P" with city "C" gives just "C".
                if (city.equals(cityName)) {
                    cityValue = cityName + "-" + cityName;
                } else {
                    cityValue = cityName;
                }
                // area joins province, city and district with dashes, giving "P-C-D", or "P-C"
                // when there is no district.
                if (!TextUtils.isEmpty(district)) {
                    area = city + "-" + cityName + "-" + district;
                } else {
                    area = city + "-" + cityName;
                }
                ActivityLauncher
                        .showToast((Context) this, this.getString(R.string.shop_address_has_add));
            }

            JsBaseEntity entity = JsInteractor.getJsBaseEntity();
            Map<String, String> params = new HashMap<String, String>();
            // String.valueOf turns a missing coordinate into the text "null" instead of failing.
            params.put("lng", String.valueOf(longitude));
            params.put("lat", String.valueOf(latitude));
            params.put("address", address);
            params.put("city", cityValue);
            params.put("area", area);
            params.put("geoID", geoID);
            // The reply targets the callback name held by the JsBaseEntity from JsInteractor;
            // JavascriptCallBuilder is given that name, 1 and the collected params, and the
            // resulting string is loaded into the WebView.
            webView.loadUrl(JavascriptCallBuilder.buildCall(entity.callback, 1, params));
        }
    }

    /**
     * 选择图片后回调。
     */
    public void onImageListResult(Intent data) {
        if (data != null) {
            ArrayList<String> filePaths = new ArrayList<String>();
            filePaths = (ArrayList<String>) data.getSerializableExtra("list");
            if (filePaths != null) {
                ArrayList<String> paths = new ArrayList<String>();
                // Only the first chosen path is uploaded, even when the picker returned several.
                paths.add(filePaths.get(0));
                uploadImages(paths);
            }
        }
    }

    /**
     * 上传图片。
     */
    private void uploadImages(ArrayList<String> paths) {
        // The loading indicator is shown before the upload starts, and WebViewUploadCallback is
        // registered as the upload listener.
        showLoading();
        new ImageUploader(this)
                .setPaths(paths)
                .setListener(new WebViewUploadCallback(this))
                .start(finished);
    }

    /**
     * 设置返回键方式，默认的web返回缓存页面，true直接关闭页面。
     */
    public ShowNailWebViewActivity setCloseOnBack() {
        // Sets the flag that goBackOrFinish checks first; returns this so calls can be chained.
        closeOnBack = true;
        return this;
    }

    public void reloadPage() {
        // Posting to the main handler makes the refresh runnable run on the main thread, whichever
        // thread calls this.
        CommonUtils.getMainHandler().post(new WebViewRefreshRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default activity back handling never runs
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackOrFinish() {
        if (webView == null) {
            throw new IllegalArgumentException("webView is null");
        }

        if (closeOnBack) {
            finish();
        }

        // firstUrl stays empty until the first onPageStarted, and currentUrl follows each
        // onPageFinished, so equal values mean the WebView is showing the page it first opened.
        if(TextUtils.isEmpty(firstUrl) || firstUrl.equals(currentUrl)){
            finish();
        }

        webView.goBack();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 记录第一个和当前页面的地址。
     */
    private class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Only the first page start is recorded; later navigations leave firstUrl alone
            // because pageLoading is cleared right after.
            if (pageLoading) {
                firstUrl = url;
            }

            pageLoading = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the title's progress indicator when a load fails.
            titleView.setProgressVisible(false);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Set when a load finishes rather than when it starts, so currentUrl names the last
            // page that completed loading.
            currentUrl = url;
        }
    }



    @Override
    public String getPageName() {
        return ShowNailWebViewActivity.class.getSimpleName();
    }
}
