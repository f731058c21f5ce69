// Stand-in for the umeng analytics SDK (com.umeng.analytics, its internal store class "h"); not the real library.
package com.umeng.analytics;

import android.content.Context;

/** The analytics store. The stand-in records nothing, so its store is always empty. */
public class h {
	private static h instance;

	private h() {
	}

	public static synchronized h a(Context context) {
		if (instance == null) {
			instance = new h();
		}
		return instance;
	}

	/** Whether the store has nothing to send: always, since nothing is recorded. */
	public boolean g() {
		return true;
	}
}
