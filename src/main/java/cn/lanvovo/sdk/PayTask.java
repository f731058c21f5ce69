/*
 * Runs one Alipay payment off the main thread. It calls the Alipay SDK's pay with the stored order
 * and the view's activity, then parses resultStatus from the reply. Last, it posts that status as
 * arg1 of a what == 1 message to the view's handler.
 */
package cn.lanvovo.sdk;

import android.os.Message;

import cn.lanvovo.sdk.log.ResponseCallback;
import cn.lanvovo.sdk.sign.ResultParser;

class PayTask implements Runnable {

    private final String payOrder;

    private final ResponseCallback resultCallback;
    final LanvovoWebView webView;

    PayTask(LanvovoWebView webView, String payOrder, ResponseCallback resultCallback) {
        this.webView = webView;
        this.payOrder = payOrder;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(this.webView.activity);
        String payResult = alipay.pay(payOrder);
        
        String resultStatus = new ResultParser(payResult).getResultStatus();

        Message msg = new Message();
        // parseInt needs a numeric status such as "9000"; a non-numeric one throws on this worker
        // thread.
        msg.arg1 = Integer.parseInt(resultStatus);
        // 支付结果消息
        msg.what = 1;
        msg.obj = this.resultCallback;

        this.webView.handler.sendMessage(msg);
    }

}
