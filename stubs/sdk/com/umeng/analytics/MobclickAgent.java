// Stand-in for the umeng analytics SDK (com.umeng.analytics); not the real library.
package com.umeng.analytics;

import android.content.Context;

/** Analytics stand-in: every call records nothing. */
public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
