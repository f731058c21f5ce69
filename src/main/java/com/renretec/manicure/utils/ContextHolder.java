/*
 * Static slot holding one Activity, overwritten by each setContext call and null until the first.
 */
package com.renretec.manicure.utils;

import android.app.Activity;

public class ContextHolder {
	public static Activity mContext;

	public static void setContext(Activity ctx) {
		mContext = ctx;
	}

	public static Activity getContext() {
		return mContext;
	}
}
