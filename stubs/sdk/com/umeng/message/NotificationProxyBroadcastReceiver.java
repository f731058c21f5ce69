// Stand-in for the umeng push SDK (com.umeng.message); not the real library.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a tap on a push notification goes (the notification's content intent): the message it
 * carries is handed to the click handler the app set on PushAgent, else to the default one.
 */
public class NotificationProxyBroadcastReceiver extends BroadcastReceiver {
	static final String ACTION = "com.umeng.message.action.NOTIFICATION_CLICK";

	/** The broadcast a tap sends, carrying the message. */
	static Intent intent(Context context, UMessage message) {
		return new Intent(ACTION).setClass(context, NotificationProxyBroadcastReceiver.class)
				.putExtra("builder_id", message.builder_id).putExtra("display_type", message.display_type)
				.putExtra("title", message.title).putExtra("text", message.text).putExtra("custom", message.custom)
				.putExtra("extra", new HashMap<String, String>(message.extra));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onReceive(Context context, Intent intent) {
		UMessage message = new UMessage();
		message.builder_id = intent.getIntExtra("builder_id", 0);
		message.display_type = intent.getStringExtra("display_type");
		message.title = intent.getStringExtra("title");
		message.text = intent.getStringExtra("text");
		message.custom = intent.getStringExtra("custom");
		message.extra = (Map<String, String>) intent.getSerializableExtra("extra");
		UmengNotificationClickHandler handler = PushAgent.clickHandler;
		(handler != null ? handler : new UmengNotificationClickHandler()).handleMessage(context, message);
	}
}
