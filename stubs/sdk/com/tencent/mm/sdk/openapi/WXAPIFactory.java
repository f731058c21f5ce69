/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory).
 * WeChat is installed here but never authorises or pays: registering succeeds; a sign-in request
 * is answered as denied and a payment as left by the user (unpaid), each the way WeChat answers,
 * by starting the app's entry activity (<package>.wxapi.WXEntryActivity / WXPayEntryActivity)
 * with the response in the intent, which handleIntent reads back. Nothing is shared (no answer).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	private static final int COMMAND_SENDAUTH = 1;
	private static final int COMMAND_PAY_BY_WX = 5;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (req instanceof PayReq) {
					answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
							.putExtra(EXTRA_COMMAND, COMMAND_PAY_BY_WX).putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				} else if (req instanceof SendAuth.Req) {
					answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
							.putExtra(EXTRA_COMMAND, COMMAND_SENDAUTH).putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
				} else {
					// Any other request, such as a SendMessageToWX.Req, starts nothing and returns
					// false here, while the real API passes it to WeChat and returns true once
					// sent.
					return false;
				}
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				int command = intent.getIntExtra(EXTRA_COMMAND, 0);
				BaseResp resp = command == COMMAND_PAY_BY_WX ? new PayResp() : command == COMMAND_SENDAUTH ? new SendAuth.Resp() : null;
				if (resp == null) {
					return false;
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
