/*
 * Bridge handler registered as payWithWechat. It logs the page's order JSON and forwards it, with
 * the callback, to payWithWechat.
 */
package cn.lanvovo.sdk;

import cn.lanvovo.sdk.bridge.HandlerCallback;
import cn.lanvovo.sdk.log.Logger;
import cn.lanvovo.sdk.log.ResponseCallback;

/**
 * 网页微信支付数据处理器
 */
class WechatPayHandler implements HandlerCallback {
    
    final LanvovoWebView webView;

    WechatPayHandler(LanvovoWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
        Logger.debug("LanvovoWebView", "来自示例商户页面的订单数据" + data);
        this.webView.payWithWechat(data, callback);
    }
    
}
