/*
 * Stores the signed-in user's id, name, signature, image and store name in the private account
 * preferences file. Setters update a cached field and commit the value. Getters always reread the
 * file and refresh the cache. The cached fields are read only by toString.
 */
package com.renretec.manicure.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class UserInfoDao {
	private final SharedPreferences preferences;

	private String userId;
	private String userName;
	private String userSignature;
	private String userImage;
	private String userStoreName;

	private static UserInfoDao instance;

	private UserInfoDao(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, and PreferenceKeys.ACCOUNT names the file.
		preferences = context.getSharedPreferences(PreferenceKeys.ACCOUNT, 0);
	}

	/**
	 * Stores the application context, so the singleton never keeps an activity alive. Later calls
	 * ignore their context.
	 */
	public static UserInfoDao getInstance(Context context) {
		synchronized (AccountPreferences.class) {
			if (instance == null) {
				instance = new UserInfoDao(context.getApplicationContext());
			}
			return instance;
		}
	}

	public String getUserId() {
		// Null when the key was never set, or after clear.
		userId = preferences.getString(PreferenceKeys.USER_ID, null);
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		// commit writes synchronously, so the id is stored before this returns.
		preferences.edit().putString(PreferenceKeys.USER_ID, userId).commit();
	}

	public String getUserName() {
		userName = preferences.getString(PreferenceKeys.USER_NAME, null);
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		preferences.edit().putString(PreferenceKeys.USER_NAME, userName)
				.commit();
	}

	public String getUserSignature() {
		userSignature = preferences.getString(PreferenceKeys.USER_SIGNATURE,
				null);
		return userSignature;
	}

	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
		preferences.edit()
				.putString(PreferenceKeys.USER_SIGNATURE, userSignature)
				.commit();
	}

	public String getUserImage() {
		userImage = preferences.getString(PreferenceKeys.USER_IMAGE, null);
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
		preferences.edit().putString(PreferenceKeys.USER_IMAGE, userImage).commit();
	}

	public String getUserStoreName() {
		userStoreName = preferences.getString(PreferenceKeys.USER_STORE_NAME, null);
		return userStoreName;
	}
	
	public void setUserStoreName(String userStoreName){
		this.userStoreName = userStoreName;
		preferences.edit().putString(PreferenceKeys.USER_STORE_NAME, userStoreName).commit();
	}

	@SuppressLint("CommitPrefEdits")
	public void clear() {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(PreferenceKeys.USER_ID, null);
		edit.putString(PreferenceKeys.USER_NAME, null);
		edit.putString(PreferenceKeys.USER_SIGNATURE, null);
		edit.putString(PreferenceKeys.USER_IMAGE, null);
		edit.putString(PreferenceKeys.USER_STORE_NAME, null);
		edit.commit();
	}

	@Override
	public String toString() {
		return "UserInfoDao [mUserId=" + userId + ", mUserNick=" + userName
				+ ", mUserSignature=" + userSignature + ", mUserImage="
				+ userImage + "]";
	}
	
}
