/*
 * Keeps one saved login in a private SharedPreferences file: either a username and password pair
 * or a third-party key, type and union id, never both, because each save clears the other group.
 * Every value passes through Encryption before it is stored and through Decipher when it is read,
 * so each getter returns the saved text, or null when nothing is stored.
 */
package com.renretec.manicure.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class LoginUtils {

	private static final String FILENAME = "login";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String THIRD_KEY = "third_key";
	//第三方登录类型
	private static final String THIRD_TYPE = "third_type";
	private static final String UNIONID = "unionid";
	
 
	private static LoginUtils mInstance;
	private SharedPreferences mPreferences;

   @SuppressLint("WorldReadableFiles")
	private LoginUtils(Context context) {
		mPreferences = context.getSharedPreferences(FILENAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Creates the instance lazily under the class lock and keeps only the application context, so
	 * the static field never holds an Activity. Later calls ignore their context argument.
	 */
	public static synchronized LoginUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LoginUtils(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Saves the pair and removes the third-party keys in one commit, which blocks until it is
	 * written, so a getter called right after sees the new state.
	 */
	public void Login(String userName, String password) {
		userName = Encryption(userName);
		password = Encryption(password);

		Editor editor = mPreferences.edit();
		editor.putString(USERNAME, userName);
		editor.putString(PASSWORD, password);
		editor.putString(THIRD_KEY,null);
		editor.putString(THIRD_TYPE,null);
		editor.putString(UNIONID,null);
		editor.commit();
	}
	
	public void thirdLogin(String thirdKey, String thirdType, String unionid) {
		thirdKey = Encryption(thirdKey);
		thirdType = Encryption(thirdType);
		unionid = Encryption(unionid);

		Editor editor = mPreferences.edit();
		editor.putString(USERNAME, null);
		editor.putString(PASSWORD, null);
		editor.putString(THIRD_KEY,thirdKey);
		editor.putString(THIRD_TYPE,thirdType);
		editor.putString(UNIONID,unionid);
		editor.commit();
	}

	/**
	 * Putting null for a key removes it, so afterwards every getter returns null through
	 * Decipher's empty check.
	 */
	public void cleanLogin() {

		Editor editor = mPreferences.edit();
		editor.putString(USERNAME, null);
		editor.putString(PASSWORD, null);
		editor.putString(THIRD_KEY, null);
		editor.putString(THIRD_TYPE, null);
		editor.putString(UNIONID, null);
		editor.commit();
	}
	
	public String getThirdKey(){
		// A missing key yields "", which Decipher turns into null.
		String thirdKey = mPreferences.getString(THIRD_KEY, "");
		return Decipher(thirdKey);
	}
	
	public String getThirdType(){
		String ThirdType = mPreferences.getString(THIRD_TYPE, "");
		return Decipher(ThirdType);
	}

	public String getUserName() {
		String userName = mPreferences.getString(USERNAME, "");
		return Decipher(userName);
	}

	public String getPassword() {
		String pwd = mPreferences.getString(PASSWORD, "");
		return Decipher(pwd);
	}
	
	public String getUnionId() {
		String unionId = mPreferences.getString(UNIONID, "");
		return Decipher(unionId);
	}
	
	/**
	 * Writes each byte of in.getBytes() as a signed decimal number, joined by commas. For example,
	 * "ab" gives bytes 97 and 98 and so "97,98"; bytes above 0x7F appear as negative numbers. Null
	 * or empty input returns null.
	 */
	private String Encryption(String in) {
		String out = null;
		if (!TextUtils.isEmpty(in)) {
			StringBuilder sb = new StringBuilder();
			byte[] b = in.getBytes();
			for (byte c : b) {
				sb.append(c);
				sb.append(",");
			}
			sb.deleteCharAt(sb.toString().length() - 1);
			out = sb.toString();
		}
		return out;
	}

	/**
	 * Reverses Encryption: each number is cast back to a byte and the bytes are decoded as UTF-8,
	 * so "97,98" becomes "ab". Input with no comma is read as a single byte. If a part is not a
	 * number, the stack trace is printed and "" is returned instead of null.
	 */
	private String Decipher(String in) {
		String out = null;
		if (TextUtils.isEmpty(in)) {
			return null;
		}
		out = "";
		try {
			if (in.contains(",")) {
				String[] strs = in.split(",");
				byte[] bt = new byte[strs.length];
				for (int i = 0; i < strs.length; i++) {
					int value = Integer.valueOf(strs[i]);
					bt[i] = (byte) value;
				}
				out = new String(bt, "utf-8");
			} else {
				int value = Integer.valueOf(in);
				byte[] b = new byte[1];
				b[0] = (byte) value;
				out = new String(b, "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}
}
