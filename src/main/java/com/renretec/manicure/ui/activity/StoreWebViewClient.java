/*
 * Records page URLs of CreateStoreActivity's web view, which its title listener compares. The
 * first page start fills currentUrl, and every finished page overwrites initialUrl.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StoreWebViewClient extends WebViewClient {

    final CreateStoreActivity activity;

    StoreWebViewClient(CreateStoreActivity createStoreActivity) {
        activity = createStoreActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        activity.initialUrl = s;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        if (activity.firstLoad)
            activity.currentUrl = s;
        // firstLoad is cleared on every start, so later navigations never change currentUrl.
        activity.firstLoad = false;
    }
}
