/*
 * Keeps one platform's token fields and stores six of them in the third_token preferences, under
 * keys that a subclass assigns. load and save do nothing while tokenKey is null. isLoginAvailable
 * reloads from storage before checking expiry. refreshToken, the names, site and the other fields
 * are never stored.
 */
package com.renretec.manicure.third;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The sign-in result of one platform: the token and who it belongs to. Each subclass names the
 * preference keys it is stored under (tokenKey ... syncKeyKey); load and save read and write those
 * keys, so every platform keeps its own token in the shared "third_token" file.
 */
public class BaseToken {

	private static final String PREFS_NAME = "third_token";

	protected Context context;

	protected String tokenKey;
	protected String tokenSecretKey;
	protected String userIdKey;
	protected String expireTimeKey;
	protected String modifyTimeKey;
	/** Key of the flag telling whether this platform is linked (logged in). */
	protected String syncKeyKey;

	public String accessToken;
	public String tokenSecret;
	/** The platform's id of the user (QQ/WeChat openid, Facebook id). */
	public String userId;
	/** Seconds the token lives after modifyTime; 0 when unknown. */
	public long expireTime;
	/** Seconds since the epoch when the token was received. */
	public long modifyTime;
	public String refreshToken;
	public String extraInfo;
	public String unionId;
	public boolean loggedIn;
	/** When true the token is only used once and not kept. */
	public boolean demo;
	public SupportSite site;
	public String nickName;
	/** 1 = male, 0 = female or unknown. */
	public int gender;

	public BaseToken(Context context) {
		this.context = context;
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Reads the stored token of this platform. A token without keys (a plain BaseToken) has
	 * nothing stored and keeps its fields.
	 */
	public void load(Context context) {
		// Only tokenKey is checked; the other five keys are expected to be set along with it, as
		// SinaToken does.
		if (tokenKey == null) {
			return;
		}
		SharedPreferences preferences = getPreferences(context);
		// Keys with nothing stored yield null, 0 or false, which clears whatever the fields held.
		accessToken = preferences.getString(tokenKey, null);
		tokenSecret = preferences.getString(tokenSecretKey, null);
		userId = preferences.getString(userIdKey, null);
		expireTime = preferences.getLong(expireTimeKey, 0);
		modifyTime = preferences.getLong(modifyTimeKey, 0);
		loggedIn = preferences.getBoolean(syncKeyKey, false);
	}

	/**
	 * Stores the token under this platform's keys. A demo token is not kept.
	 */
	public void save(Context context) {
		if (tokenKey == null || demo) {
			return;
		}
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(tokenKey, accessToken);
		editor.putString(tokenSecretKey, tokenSecret);
		editor.putString(userIdKey, userId);
		editor.putLong(expireTimeKey, expireTime);
		editor.putLong(modifyTimeKey, modifyTime);
		editor.putBoolean(syncKeyKey, loggedIn);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * True when a stored token exists and has not run out (expireTime seconds after modifyTime).
	 */
	public boolean isLoginAvailable(Context context) {
		// Reloads first, so unsaved in-memory values, such as a demo token, are replaced by the
		// stored ones.
		load(context);
		if (TextUtils.isEmpty(accessToken)) {
			return false;
		}
		// An expireTime of 0 or less means no known expiry, so any stored token counts as valid.
		if (expireTime <= 0) {
			return true;
		}
		// For example, modifyTime 1000 with expireTime 3600 stays valid while the current second
		// is below 4600.
		return System.currentTimeMillis() / 1000 < modifyTime + expireTime;
	}
}
