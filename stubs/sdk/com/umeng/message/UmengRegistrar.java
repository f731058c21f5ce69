// Stand-in for the umeng push SDK (com.umeng.message); not the real library.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device token handed out by the stand-in PushAgent: made once (a random UUID) on the first
 * registration and kept in the stand-in's own preferences file.
 */
public class UmengRegistrar {
	static final String PREFS = "umeng_push_standin";
	static final String KEY_TOKEN = "registration_id";
	static final String KEY_ENABLED = "enabled";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The kept token, or "" before the first registration. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_TOKEN, "");
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}
}
