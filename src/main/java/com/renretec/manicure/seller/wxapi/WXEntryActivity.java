/*
 * Has no layout. onCreate hands the launching intent to the WeChat API, which calls back onReq or
 * onResp on this activity, and onResp always closes it.
 */
package com.renretec.manicure.seller.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.renretec.manicure.third.ThirdAuthEnvent;
import com.renretec.manicure.third.Weixin;
import com.renretec.manicure.third.WeixinToken;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录结果：微信授权后由微信打开。授权的 code 交给 WeixinToken 换取 token；拒绝或取消的授权
 * 通过 ThirdAuthEnvent 报为登录失败（无 token）。然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Weixin.APP_ID).handleIntent(getIntent(), this);
	}

	/**
	 * Requests started from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any other response type skips both branches and only closes the screen.
		if (resp instanceof SendAuth.Resp) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				WeixinToken.getInstance(this).requestAccessToken((SendAuth.Resp) resp);
			} else {
				// Any non-OK code, including cancel and denial, is reported as a failed sign-in
				// with a null token.
				ThirdAuthEnvent.getInstance().notifyToken(null);
			}
		}
		finish();
	}
}
