/*
 * A BridgeWebView that lets page JavaScript start Alipay or WeChat payments and hands the outcome
 * to the page's callback. enableAliPay and enableWechatPay register the nativePay and
 * payWithWechat bridge handlers and keep the first Activity given. enableWechatPay also creates
 * the PayReq and the WeChat API object, so it must run before any WeChat payment. Alipay orders
 * get their sign re-encoded and are paid on a new thread by PayTask, whose result returns through
 * the MessageHandler that each constructor creates. WeChat results arrive later through
 * onPayResult, which uses the callback saved by the latest payWithWechat.
 */
package cn.lanvovo.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import cn.lanvovo.sdk.bridge.BridgeWebView;
import cn.lanvovo.sdk.log.Logger;
import cn.lanvovo.sdk.log.ResponseCallback;
import cn.lanvovo.sdk.sign.SignEncoder;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带支付宝和微信支付功能的 WebView
 */
public class LanvovoWebView extends BridgeWebView {

    
    /**
     * 微信支付请求处理类
     */
    private IWXAPI wxApi;
    /**
     * 微信支付请求参数
     */
    private PayReq payReq;
    private static final int MSG_PAY_RESULT = 1;
    
    private final String TAG = "LanvovoWebView";

    public LanvovoWebView(Context context) {
        super(context);
        handler = new MessageHandler(this);
    }

    public LanvovoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
    }

    public LanvovoWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new MessageHandler(this);
    }

    /**
     * Read by PayTask for the Alipay SDK; set only by whichever enable method runs first.
     */
    Activity activity = null;
    /**
     * Built on the constructing thread's looper, so Alipay results reach the callback on that
     * thread rather than the payment thread.
     */
    Handler handler;

    final void payWithAlipay(String payOrder, ResponseCallback resultCallback) {
        if (activity == null) {
            Logger.warn(TAG, "您还没有开启支付宝支付功能，请使用 enableAliPay 方法开始支付宝支付功能");
        }
        
        // Only the sign value is URL-encoded; the rest of the order string passes unchanged (see
        // SignEncoder).
        payOrder = SignEncoder.encodeSign(payOrder);

        PayTask task = new PayTask(this, payOrder, resultCallback);
        Thread payThread = new Thread(task);
        payThread.start();
    }

    /**
     * 开启支付宝支付功能
     * @param activity
     */
    public void enableAliPay(Activity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
        this.registerHandler("nativePay", new NativePayHandler(this));
    }   
    
    /**
     * Holds only the latest WeChat callback, so a second payment started before a result arrives
     * replaces the first one's callback.
     */
    private ResponseCallback resultCallback;
    /**
     * 调用微信 API 进行支付
     * @param orderInfo
     */
    final void payWithWechat(String orderInfo, ResponseCallback resultCallback) {
        // 用于获取支付结果
        this.resultCallback = resultCallback;

        try {
            // Expects the page data to wrap the fields in an "order" object, e.g.
            // {"order":{"appId":...,"paySign":...}}.
            JSONObject json = new JSONObject(orderInfo).getJSONObject("order");

            String appid = json.getString("appId");
            
            payReq.appId        = appid;
            payReq.partnerId    = json.getString("partnerId");
            payReq.prepayId     = json.getString("prepayId");
            payReq.packageValue = json.getString("packageStr");
            payReq.nonceStr     = json.getString("nonceStr");
            payReq.timeStamp    = json.getString("timeStamp");
            payReq.sign         = json.getString("paySign");
            
            wxApi.registerApp(appid);
            wxApi.sendReq(payReq);
        } catch (JSONException e) {
            // Bad JSON or a missing field is only printed; nothing is sent and the callback is not
            // called.
            e.printStackTrace();
        }
    }
    
    /**
     * 获取微信支付结果
     * 
     * @param errorCode 错误码
     */
    public void onPayResult(int errorCode) {
        if (this.resultCallback != null) {
            // Code 0 is passed on as "9000", the Alipay success status. Other codes are sent as
            // decimal text, e.g. -2 becomes "-2".
            if (errorCode == 0) {
                this.resultCallback.onResult("9000");
            } else {
                this.resultCallback.onResult(String.valueOf(errorCode));
            }
        }
    }
    
    /**
     * 开启微信支付功能
     * @param activity
     */
    public void enableWechatPay(Activity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
        payReq = new PayReq();
        wxApi = WXAPIFactory.createWXAPI(this.activity, null);
        this.registerHandler("payWithWechat", new WechatPayHandler(this));
    }   
}
