/*
 * Tracks page URLs for WecatActivity: each finished page is stored in lastUrl, and a page started
 * while canGoBack is true is stored in currentUrl.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WecatWebViewClient extends WebViewClient {

    final WecatActivity activity;

    WecatWebViewClient(WecatActivity wecatActivity) {
        activity = wecatActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        activity.lastUrl = s;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        if (activity.canGoBack)
            activity.currentUrl = s;
        // canGoBack is cleared on every start, so only the first start after it is set records
        // currentUrl.
        activity.canGoBack = false;
    }
}
