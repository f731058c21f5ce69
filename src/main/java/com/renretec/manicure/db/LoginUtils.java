/*
 * Stores one login at a time in the private "login" preferences file: either an account name and
 * password, or a third-party key, type and union id. Each write sets the other mode's keys to
 * null, so switching the login method clears the old credentials. Values go through Encryption
 * before they are stored and through Decipher after they are read. A getter returns null when
 * nothing is stored.
 */
package com.renretec.manicure.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 用于保存登录信息，对用户名和密码进行简单的编码处理，不以明文形式保存
 */
@SuppressLint("WorldReadableFiles")
public class LoginUtils {

	/** SharedPreferences的文件名 */
	private static final String FILENAME = "login";

	/** 用户名 */
	private static final String USERNAME = "username";

	/** 密码 */
	private static final String PASSWORD = "password";

	/** 三方key */
	private static final String THIRD_KEY = "third_key";

	/** 三方类型 */
	private static final String THIRD_TYPE = "third_type";
	
	private static final String UNIONID = "unionid";
	
	private static LoginUtils mInstance;

	private SharedPreferences mPreferences;

	private LoginUtils(Context context) {
		mPreferences = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
	}

	public static synchronized LoginUtils getInstance(Context context) {
		if (mInstance == null) {
			// Holds the application context, so the instance never keeps the caller's Context.
			mInstance = new LoginUtils(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * 保存账号和密码，并清除第三方登录信息
	 * 
	 * @param userName 账号
	 * @param password 密码
	 */
	public void Login(String userName, String password) {
		String encryptUserName = Encryption(userName);
		String encryptPassword = Encryption(password);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(USERNAME, encryptUserName);
		editor.putString(PASSWORD, encryptPassword);
		// putString with null removes the key, so the third-party getters then read the default ""
		// and return null.
		editor.putString(THIRD_KEY, null);
		editor.putString(THIRD_TYPE, null);
		editor.putString(UNIONID, null);
		editor.commit();
	}

	/**
	 * 第三方登录的保存
	 */
	public void thirdLogin(String thirdKey, String thirdType, String unionId) {
		String key = Encryption(thirdKey);
		String type = Encryption(thirdType);
		String id = Encryption(unionId);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(USERNAME, null);
		editor.putString(PASSWORD, null);
		editor.putString(THIRD_KEY, key);
		editor.putString(THIRD_TYPE, type);
		editor.putString(UNIONID, id);
		editor.commit();
	}

	/** 清除登录信息 */
	public void cleanLogin() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(USERNAME, null);
		editor.putString(PASSWORD, null);
		editor.putString(THIRD_KEY, null);
		editor.putString(THIRD_TYPE, null);
		editor.putString(UNIONID, null);
		editor.commit();
	}

	/**
	 * 获取三方登录的key
	 */
	public String getThirdKey() {
		String encrypt = mPreferences.getString(THIRD_KEY, "");
		return Decipher(encrypt);
	}

	/**
	 * 获取三方登录类型
	 */
	public String getThirdType() {
		String encrypt = mPreferences.getString(THIRD_TYPE, "");
		return Decipher(encrypt);
	}

	/**
	 * 获取用户信息
	 */
	public String getUserName() {
		String encrypt = mPreferences.getString(USERNAME, "");
		return Decipher(encrypt);
	}

	/**
	 * 获取密码
	 */
	public String getPassword() {
		String encrypt = mPreferences.getString(PASSWORD, "");
		return Decipher(encrypt);
	}
	
	/**
	 * 获取 unionid
	 */
	public String getUnionId() {
		String unionid = mPreferences.getString(UNIONID, "");
		return Decipher(unionid);
	}

	/**
	 * Writes each byte of the text, in the platform default charset, as a signed decimal, with
	 * commas between them: "ab" becomes "97,98". Null or empty input gives null, which removes the
	 * key when it is stored.
	 */
	private String Encryption(String source) {
		if (!TextUtils.isEmpty(source)) {
			StringBuilder sbEncryption = new StringBuilder();
			for (byte b : source.getBytes()) {
				sbEncryption.append(b).append(",");
			}
			// Drops the trailing comma left by the loop.
			sbEncryption.deleteCharAt(sbEncryption.toString().length() - 1);
			return sbEncryption.toString();
		}
		return null;
	}

	/**
	 * Reverses Encryption by parsing each decimal back into a byte and decoding the bytes as
	 * UTF-8, which is Android's default charset, so "97,98" gives "ab". Empty or missing input
	 * gives null. A part that is not a number leaves the result as an empty string.
	 */
	private String Decipher(String encrypt) {
		String decipher = null;
		if (!TextUtils.isEmpty(encrypt)) {
			decipher = "";
			try {
				if (encrypt.contains(",")) {
					String[] sps = encrypt.split(",");
					byte[] bytes = new byte[sps.length];
					int b;
					for (int i = 0; i < sps.length; i++) {
						b = Integer.valueOf(sps[i]);
						bytes[i] = (byte) b;
					}
					decipher = new String(bytes, "utf-8");
				} else {
					// With no comma, the whole value is a single byte.
					int b = Integer.valueOf(encrypt);
					byte[] bytes = new byte[1];
					bytes[0] = (byte) b;
					decipher = new String(bytes, "utf-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decipher;
	}
}
