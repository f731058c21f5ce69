/*
 * Keeps either an account login or a third-party login in a private SharedPreferences file, never
 * both, because each save method clears the other set's keys. Values are stored as comma-separated
 * decimal byte lists made by encode, and every getter turns them back into text with decode. One
 * instance per process is built lazily from the application context.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 存储登录过程中账号密码，提供读取
 */
public class LoginStore {
	private final static String LOGIN_PREFS = "login";
	private final static String KEY_USERNAME = "username";
	private final static String KEY_PASSWORD = "password";
	private final static String KEY_THIRD_KEY = "third_key";
	private final static String KEY_THIRD_TYPE = "third_type";
	private final static String KEY_UNIONID = "unionid";

	private static LoginStore instance = null;

	private SharedPreferences preferences;

	private LoginStore(Context context) {
		this.preferences = context.getSharedPreferences(LOGIN_PREFS,
				Context.MODE_PRIVATE);
	}

	/**
	 * synchronized so that concurrent first calls build only one instance.
	 */
	public synchronized static LoginStore getInstance(Context context) {
		if (instance == null) {
			instance = new LoginStore(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * 保存账号密码
	 */
	public void saveLogin(String username, String password) {
		username = encode(username);
		password = encode(password);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_USERNAME, username);
		editor.putString(KEY_PASSWORD, password);
		// Putting null removes a key, so saving an account login drops any third-party login.
		editor.putString(KEY_THIRD_KEY, null);
		editor.putString(KEY_THIRD_TYPE, null);
		editor.putString(KEY_UNIONID, null);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 保存第三方登录信息
	 * 
	 * @param thirdKey
	 * @param thirdType
	 * @param unionId
	 */
	public void saveThirdParty(String thirdKey, String thirdType,
			String unionId) {
		thirdKey = encode(thirdKey);
		thirdType = encode(thirdType);
		unionId = encode(unionId);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_USERNAME, null);
		editor.putString(KEY_PASSWORD, null);
		editor.putString(KEY_THIRD_KEY, thirdKey);
		editor.putString(KEY_THIRD_TYPE, thirdType);
		editor.putString(KEY_UNIONID, unionId);
		editor.commit();
	}

	/**
	 * 清空
	 */
	public void clear() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_USERNAME, null);
		editor.putString(KEY_PASSWORD, null);
		editor.putString(KEY_THIRD_KEY, null);
		editor.putString(KEY_THIRD_TYPE, null);
		editor.putString(KEY_UNIONID, null);
		editor.commit();
	}

	public String getThirdKey() {
		// A missing key reads as "", which decode turns into null, so these getters return null
		// when nothing was saved.
		String token = preferences.getString(KEY_THIRD_KEY, "");
		token = decode(token);
		return token;
	}

	public String getThirdType() {
		String uid = preferences.getString(KEY_THIRD_TYPE, "");
		uid = decode(uid);
		return uid;
	}

	/**
	 * 获得用户名
	 */
	public String getUsername() {
		String username = preferences.getString(KEY_USERNAME, "");
		username = decode(username);

		return username;
	}

	/**
	 * 获得密码
	 */
	public String getPassword() {
		String password = preferences.getString(KEY_PASSWORD, "");
		password = decode(password);

		return password;
	}

	public String getUnionId() {
		String unionId = preferences.getString(KEY_UNIONID, "");
		unionId = decode(unionId);

		return unionId;
	}

	private String encode(String text) {
		if (!TextUtils.isEmpty(text)) {
			StringBuilder builder = new StringBuilder();
			// getBytes uses the platform charset, and each signed byte is written in decimal, so
			// "ab" becomes "97,98" and bytes above 127 appear as negative numbers.
			byte[] bytes = text.getBytes();
			for (byte b : bytes) {
				builder.append(b).append(",");
			}

			// Drops the trailing comma. Empty or null text returns null, which removes the key
			// when saved.
			builder.deleteCharAt(builder.toString().length() - 1);
			return builder.toString();
		}

		return null;
	}

	private String decode(String text) {
		if (!TextUtils.isEmpty(text)) {
			try {
				// Text without a comma holds a single byte, e.g. "97" gives "a"; the bytes are
				// always read back as UTF-8.
				if (text.contains(",")) {
					String array[] = text.split(",");
					byte[] bytes = new byte[array.length];
					for (int i = 0; i < array.length; i++) {
						bytes[i] = (byte) Integer.valueOf(array[i]).intValue();
					}

					return new String(bytes, "utf-8");
				} else {
					int i = Integer.valueOf(text);
					return new String(new byte[] { (byte) i }, "utf-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		return null;
	}

}
