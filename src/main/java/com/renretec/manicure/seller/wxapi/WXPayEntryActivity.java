/*
 * Opened with a WeChat result intent, which onCreate hands to the WeChat API. onResp passes the
 * raw error code to WecatActivity.onPayResult and then closes the screen.
 */
package com.renretec.manicure.seller.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.renretec.manicure.third.Weixin;
import com.renretec.manicure.ui.activity.WecatActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付完成（或用户离开）后由微信打开，把结果码交给商城页面，然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Weixin.APP_ID).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// There is no type check: any response delivered here is forwarded by its errCode alone.
		WecatActivity.onPayResult(resp.errCode);
		finish();
	}
}
