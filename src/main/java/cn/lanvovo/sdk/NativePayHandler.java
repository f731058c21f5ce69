/*
 * Bridge handler registered as nativePay. It logs the page's order string and hands it, with the
 * page callback, to payWithAlipay.
 */
package cn.lanvovo.sdk;

import cn.lanvovo.sdk.bridge.HandlerCallback;
import cn.lanvovo.sdk.log.Logger;
import cn.lanvovo.sdk.log.ResponseCallback;

class NativePayHandler implements HandlerCallback {

    final LanvovoWebView webView;

    NativePayHandler(LanvovoWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
        Logger.debug("LanvovoWebView", "来自示例商户页面的订单数据" + data);
        this.webView.payWithAlipay(data, callback);
    }

}
