// Stand-in for the umeng push SDK (com.umeng.message); not the real library.
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

/** What a tap on a push notification does; apps override parts of it. */
public class UmengNotificationClickHandler {

	/** By default a message carrying a custom payload goes to dealWithCustomAction. */
	public void handleMessage(Context context, UMessage message) {
		if (!TextUtils.isEmpty(message.custom)) {
			dealWithCustomAction(context, message);
		}
	}

	public void dealWithCustomAction(Context context, UMessage message) {
	}
}
