/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.auth.Oauth2AccessToken): reads the token from the sign-in result. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Unlike the SDK class, which has public setters, a token here comes only from parseAccessToken; a
 * null bundle gives an empty, invalid token.
 */
public class Oauth2AccessToken {
	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (bundle != null) {
			accessToken.uid = bundle.getString("uid", "");
			accessToken.token = bundle.getString("access_token", "");
			accessToken.refreshToken = bundle.getString("refresh_token", "");
			String expiresIn = bundle.getString("expires_in");
			if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn)) {
				accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
			}
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token);
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	/** Milliseconds since the epoch. */
	public long getExpiresTime() {
		return expiresTime;
	}
}
