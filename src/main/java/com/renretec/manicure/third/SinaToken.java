/*
 * A Weibo singleton. authorize runs SSO sign-in, and onAuthorized fills and saves the BaseToken
 * fields. fetchUserInfo can then add nickname and gender before announcing the token through
 * ThirdAuthEnvent. For sharing, init or share create the share API once and share sends text and
 * an image to the Weibo app. The response comes back through init or handleResponse to onResponse,
 * which shows a toast.
 */
package com.renretec.manicure.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONObject;

/**
 * Sina Weibo sign-in and sharing. Like QQToken, sign-in results are announced through
 * ThirdAuthEnvent. The SSO sign-in ends in the calling screen's onActivityResult, which must pass
 * every result to getSsoHandler().authorizeCallBack.
 */
public final class SinaToken extends BaseToken implements IWeiboHandler.Response {

	private static final String LOG_TAG = "SinaToken";
	public static final String APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String REDIRECT_URL = "http://sns-auth.example/weibo/callback";
	public static final String SCOPE = "all";
	private static final String USER_INFO_URL = "https://api.weibo.com/2/users/show.json?";

	private static SinaToken instance;
	private SsoHandler ssoHandler;
	private IWeiboShareAPI shareApi;

	private SinaToken(Context context) {
		super(context);
		// Sina-specific key names in third_token, so load and save touch only the Sina entries.
		tokenKey = "SINA_TOKEN";
		tokenSecretKey = "SINA_TOKEN_SECRET";
		userIdKey = "SINA_USER_ID";
		expireTimeKey = "SINA_EXPTIME";
		modifyTimeKey = "SINA_MODIFY_TIME";
		syncKeyKey = "SINA_SYNC_KEY";
	}

	/**
	 * The first caller's context is kept (as its application context).
	 */
	public static synchronized SinaToken getInstance(Context context) {
		if (instance == null) {
			instance = new SinaToken(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Null until authorize has run.
	 */
	public SsoHandler getSsoHandler() {
		return ssoHandler;
	}

	/**
	 * Signs in through the Weibo app. With withUserInfo the nickname and sex are fetched and the
	 * token is handed on (notifyToken); otherwise only status 0 is sent.
	 */
	public void authorize(Activity activity, final boolean withUserInfo) {
		// Each call replaces the handler, so authorizeCallBack must go to the handler from the
		// latest authorize.
		ssoHandler = new SsoHandler(activity, new WeiboAuth(activity, APP_KEY, REDIRECT_URL, SCOPE));
		ssoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle values) {
				onAuthorized(Oauth2AccessToken.parseAccessToken(values), withUserInfo);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Logger.info(LOG_TAG, "authorize failed: " + e.getMessage());
				// An SDK error is reported as a failed sign-in, while a user cancel goes to
				// notifyCancel instead.
				ThirdAuthEnvent.getInstance().notifyToken(null);
			}

			@Override
			public void onCancel() {
				ThirdAuthEnvent.getInstance().notifyCancel();
			}
		});
	}

	final void onAuthorized(Oauth2AccessToken weiboToken, boolean withUserInfo) {
		// A session the SDK deems invalid ends sign-in with a null token and leaves the stored
		// fields untouched.
		if (!weiboToken.isSessionValid()) {
			ThirdAuthEnvent.getInstance().notifyToken(null);
			return;
		}
		accessToken = weiboToken.getToken();
		// Set to an empty string rather than null, so save stores an empty string under
		// SINA_TOKEN_SECRET.
		tokenSecret = "";
		userId = weiboToken.getUid();
		refreshToken = weiboToken.getRefreshToken();
		modifyTime = System.currentTimeMillis() / 1000;
		// Treated as an absolute time in milliseconds. For example, 87,400,000 ms with modifyTime
		// 1,000 s gives 87,400 − 1,000 = 86,400 s. A non-positive value gives 0, meaning no known
		// expiry.
		expireTime = weiboToken.getExpiresTime() > 0 ? weiboToken.getExpiresTime() / 1000 - modifyTime : 0;
		site = SupportSite.SINA;
		loggedIn = true;
		// Saved before the profile request, so a failed profile fetch still keeps the login.
		save(context);
		if (withUserInfo) {
			fetchUserInfo();
		} else {
			// Without the profile step, listeners get status 0 and no token object.
			ThirdAuthEnvent.getInstance().notifyStatus(0);
		}
	}

	/**
	 * Reads screen_name and gender ("m" = male); the token is handed on whether or not the
	 * profile could be read.
	 */
	private void fetchUserInfo() {
		// The token and uid are put straight into the query string. HttpRequest then calls back
		// onSuccess or onFailure, and both announce the token.
		HttpRequest.getInstance(context).setMethod("get")
				.setUrl(USER_INFO_URL + "access_token=" + accessToken + "&uid=" + userId)
				.setListener(new HttpRequest.ResponseListener() {
					@Override
					public void onSuccess(int statusCode, int requestCode, String body, String cacheUrl, Object object) {
						try {
							JSONObject json = new JSONObject(body);
							nickName = json.optString("screen_name");
							// Any gender other than m, including a missing one, counts as 0.
							gender = "m".equals(json.optString("gender")) ? 1 : 0;
						} catch (Exception e) {
							// A body that is not JSON resets only gender; nickName keeps any
							// earlier value, and the token is still announced.
							gender = 0;
						}
						ThirdAuthEnvent.getInstance().notifyToken(SinaToken.this);
					}

					@Override
					public void onFailure(int statusCode, int requestCode, String body) {
						Logger.info(LOG_TAG, "status=" + statusCode + ",result:" + body);
						gender = 0;
						ThirdAuthEnvent.getInstance().notifyToken(SinaToken.this);
					}
				}).execute();
	}

	/**
	 * Prepares sharing for a screen. After the screen was recreated, the share response that
	 * restarted it is read from its intent.
	 */
	public void init(Activity activity, Bundle savedInstanceState) {
		// The API is created once and reused, but registerApp runs on every init.
		if (shareApi == null) {
			shareApi = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), APP_KEY);
		}
		shareApi.registerApp();
		if (savedInstanceState != null) {
			// A non-null bundle means the screen was recreated, so the response in its original
			// intent is handled now.
			shareApi.handleWeiboResponse(activity.getIntent(), this);
		}
	}

	/**
	 * Passes a share response (delivered to the screen's onNewIntent) to onResponse.
	 */
	public void handleResponse(Intent intent) {
		if (shareApi != null) {
			shareApi.handleWeiboResponse(intent, this);
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		switch (response.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			// Toasts use the stored application context rather than an activity.
			ActivityLauncher.showToast(context, R.string.success_to_share);
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			ActivityLauncher.showToast(context, R.string.cancel_share);
			break;
		default:
			ActivityLauncher.showToast(context, R.string.fail_to_share);
			break;
		}
	}

	/**
	 * Posts the text with the local image to Weibo through the Weibo app.
	 */
	public void share(Activity activity, String content, String imagePath) {
		if (shareApi == null) {
			// Covers share being called without a prior init; in that case registerApp runs only
			// at creation.
			shareApi = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), APP_KEY);
			shareApi.registerApp();
		}
		WeiboMultiMessage message = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = content;
		message.textObject = textObject;
		if (!TextUtils.isEmpty(imagePath)) {
			ImageObject imageObject = new ImageObject();
			imageObject.imagePath = imagePath;
			message.imageObject = imageObject;
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		// A false result shows a failure toast here. Otherwise the outcome arrives later in
		// onResponse.
		if (!shareApi.sendRequest(request)) {
			ActivityLauncher.showToast(activity, R.string.fail_to_share);
		}
	}
}
