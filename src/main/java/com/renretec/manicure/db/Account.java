/*
 * Keeps the signed-in user's session id, user id and user name in a private "account"
 * SharedPreferences file, and mirrors them in fields for quick reads. login and logout write to
 * the preferences. The instance registers itself as a change listener, so a committed change to
 * session_id reloads all three fields. isLogin and getThirdLoginType read the preferences directly
 * instead of the fields. getInstance builds one instance per process, and its constructor loads
 * the fields once through sync.
 */
package com.renretec.manicure.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renretec.manicure.entity.LoginEntity;
import com.renretec.manicure.util.StringUtils3;

public final class Account implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static Account sInstance;

	private final SharedPreferences mPreferences;

	private final Context mContext;

	/**
	 * These mirror stored values and are refreshed only by sync and by a change to session_id.
	 */
	private String mSession;

	private String mUserId;

	private String mUserName;
	
	private String mIdentity;

	private Account(Context context) {
		mContext = context;
		mPreferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
		sync();
	}

	public static Account getInstance(Context context) {
		synchronized (Account.class) {
			if (sInstance == null) {
				// Only the application context is kept, so the singleton never holds on to a
				// shorter-lived Activity that a caller passes in.
				sInstance = new Account(context.getApplicationContext());
			}
		}
		return sInstance;
	}

	public String getSession() {
		return mSession;
	}
	
	public void saveSession(String session){
		// The field is set at once; the synchronous commit also reaches onSharedPreferenceChanged
		// when the stored value actually changes, and that rereads all three values.
		mSession = session;
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("session_id", session);
		editor.commit();
	}
	
	public void saveThirdLoginType(int loginType){
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("third_login_type", loginType);
		editor.commit();
	}
	
	public String getUserId() {
		return mUserId;
	}

	public String getNikeName() {
		return mUserName;
	}
	
	public String getIdentity(){
		return mIdentity;
	}
	
	public int getThirdLoginType(){
		return mPreferences.getInt("third_login_type", 0);
	}

	public boolean isLogin() {
		// Reads the stored value rather than mSession, so any commit to this file is reflected;
		// both null and "" count as logged out.
		return !TextUtils.isEmpty(mPreferences.getString("session_id", null));
	}

	public void login(LoginEntity entity) {
		// Only a response with code 1 is stored; any other code leaves the current session
		// untouched. The fields are not set here; the commit notifies the listener for session_id
		// when it changed, and the listener reloads them.
		if (entity.code == 1) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("session_id", entity.sessionId);
			editor.putString("user_id", String.valueOf(entity.userId));
			editor.putString("user_name", entity.userName);
			editor.commit();
		}
	}

	public void logout() {
		SharedPreferences.Editor editor = mPreferences.edit();
		// Putting null removes the key, so afterwards isLogin returns false and the listener sets
		// the fields to null.
		editor.putString("session_id", null);
		editor.putString("user_id", null);
		editor.putString("user_name", null);
		editor.putInt("third_login_type", 0);
		editor.commit();
	}

	public void sync() {
		// Registering here keeps the fields in step with later commits from login, logout and
		// saveSession.
		mPreferences.registerOnSharedPreferenceChangeListener(this);
		mSession = mPreferences.getString("session_id", null);
		mUserId = mPreferences.getString("user_id", null);
		mUserName = mPreferences.getString("user_name", null);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// All three values are reloaded on session_id alone because login and logout write them in
		// one commit; a commit that changes only user_name leaves the fields as they were.
		if (!StringUtils3.isEmpty(key) && key.equals("session_id")) {
			mSession = mPreferences.getString("session_id", null);
			mUserId = mPreferences.getString("user_id", null);
			mUserName = mPreferences.getString("user_name", null);
		}
	}
	
}
