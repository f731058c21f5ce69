/*
 * Delivers Alipay results on the view's thread. A message with what == 1 passes arg1 as text to
 * the ResponseCallback in obj; other messages are ignored.
 */
package cn.lanvovo.sdk;

import android.os.Handler;
import android.os.Message;

import cn.lanvovo.sdk.log.ResponseCallback;

class MessageHandler extends Handler {
    final LanvovoWebView webView;

    MessageHandler(LanvovoWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 支付结果消息
        case 1:
            ((ResponseCallback) msg.obj).onResult(String.valueOf(msg.arg1));
            break;
        default:
            break;
        }
    }
}
