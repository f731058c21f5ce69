/*
 * Keeps the saved login in a private preferences file. It holds either a username and password or
 * a third-party key, type and union id, never both: each save writes its own keys and nulls the
 * other kind's. Values are stored as comma-separated decimal byte values of the string. The
 * getters reverse that encoding and return null when nothing is stored.
 */
package com.renretec.manicure.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

@SuppressLint("WorldReadableFiles")
public class LoginDao {
	private final static String PREF_NAME = "login";
	private final static String KEY_USERNAME = "username";
	private final static String KEY_PASSWORD = "password";
	private final static String KEY_THIRD_KEY = "third_key";
	private final static String KEY_THIRD_TYPE = "third_type";
	private final static String KEY_UNIONID = "unionid";
	private final SharedPreferences preferences;

	private static LoginDao instance;

	private LoginDao(Context context) {
		preferences = context
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public synchronized static LoginDao getInstance(Context context) {
		if (instance == null) {
			// Holding the application context means the singleton never keeps an activity alive.
			// Later calls ignore their context.
			instance = new LoginDao(context.getApplicationContext());
		}
		return instance;
	}

	public void saveAccount(String userName, String mPassword) {
		final String username = encodeBytes(userName);
		final String password = encodeBytes(mPassword);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_USERNAME, username);
		editor.putString(KEY_PASSWORD, password);
		editor.putString(KEY_THIRD_KEY, null);
		editor.putString(KEY_THIRD_TYPE, null);
		editor.putString(KEY_UNIONID, null);
		// commit writes synchronously, so the account is on disk when this returns.
		editor.commit();
	}

	public void saveThirdPartyAccount(String name, String type, String unionId) {
		final String thirdkey = encodeBytes(name);
		final String thirdtype = encodeBytes(type);
		final String unionid = encodeBytes(unionId);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_USERNAME, null);
		editor.putString(KEY_PASSWORD, null);
		editor.putString(KEY_THIRD_KEY, thirdkey);
		editor.putString(KEY_THIRD_TYPE, thirdtype);
		editor.putString(KEY_UNIONID, unionid);
		editor.commit();
	}

	
	/**
	 * Putting null removes each key. Every getter then falls back to "" and decodeBytes turns that
	 * into null.
	 */
	public void clearAccount() {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_USERNAME, null);
		editor.putString(KEY_PASSWORD, null);
		editor.putString(KEY_THIRD_KEY, null);
		editor.putString(KEY_THIRD_TYPE, null);
		editor.putString(KEY_UNIONID, null);
		editor.commit();
	}

	public String getThirdKey() {
		final String key = preferences.getString(KEY_THIRD_KEY, "");
		return decodeBytes(key);
	}
	
	public String getThirdType() {
		final String type = preferences.getString(KEY_THIRD_TYPE, "");
		return decodeBytes(type);
	}
	
	public String getUsername() {
		final String username = preferences.getString(KEY_USERNAME, "");
		return decodeBytes(username);
	}

	public String getPassword() {
		final String password = preferences.getString(KEY_PASSWORD, "");
		return decodeBytes(password);
	}
	
	public String getUnionId(){
		final String unionId = preferences.getString(KEY_UNIONID, "");
		return decodeBytes(unionId);
	}

	/**
	 * Turns each byte of the string, in the platform default charset, into a signed decimal and
	 * joins them with commas, so "ab" becomes "97,98". An empty or null string becomes null, which
	 * removes the key when saved.
	 */
	private String encodeBytes(String str) {
		if (!TextUtils.isEmpty(str)) {
			StringBuilder sb = new StringBuilder();
			byte[] bs = str.getBytes();
			for (byte b : bs) {
				sb.append(b).append(",");
			}
			// Drops the trailing comma the loop leaves after the last byte.
			sb.deleteCharAt(sb.toString().length() - 1);
			return sb.toString();
		} else {
			return null;
		}

	}

	/**
	 * Parses each comma-separated number back into a byte and decodes the bytes as UTF-8. A value
	 * with no comma holds a single byte. An empty value gives null, and a value that fails to
	 * parse gives an empty string.
	 */
	private String decodeBytes(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		String decodeString = "";
		try {
			if (str.contains(",")) {
				String[] array = str.split(",");
				byte[] bytes = new byte[array.length];
				for (int i = 0; i < array.length; i++) {
					bytes[i] = (byte) Integer.valueOf(array[i]).intValue();
				}
				decodeString = new String(bytes, "utf-8");
			} else {
				byte[] bytes = new byte[1];
				bytes[0] = (byte) Integer.valueOf(str).intValue();
				decodeString = new String(bytes, "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decodeString;
	}

}
