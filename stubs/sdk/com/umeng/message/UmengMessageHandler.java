// Stand-in for the umeng push SDK (com.umeng.message); not the real library.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

/** How an arriving push message is shown; apps override parts of it. */
public class UmengMessageHandler {
	private static int shown;

	/**
	 * An arriving message: a custom one goes to dealWithCustomMessage; any other is shown as the
	 * notification getNotification makes, whose tap goes to the click handler
	 * (NotificationProxyBroadcastReceiver).
	 */
	public void handleMessage(Context context, UMessage message) {
		if (UMessage.DISPLAY_TYPE_CUSTOM.equals(message.display_type)) {
			dealWithCustomMessage(context, message);
			return;
		}
		int id = ++shown;
		Notification notification = getNotification(context, message);
		notification.contentIntent = PendingIntent.getBroadcast(context, id, NotificationProxyBroadcastReceiver.intent(context, message),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	/** A custom (non-notification) message: nothing to do by default. */
	public void dealWithCustomMessage(Context context, UMessage message) {
	}

	/** The default notification: the message's title and text with the app icon. */
	public Notification getNotification(Context context, UMessage message) {
		return new NotificationCompat.Builder(context)
				.setContentTitle(message.title)
				.setContentText(message.text)
				.setSmallIcon(getSmallIconId(context, message))
				.setAutoCancel(true)
				.build();
	}

	public int getSmallIconId(Context context, UMessage message) {
		return context.getApplicationInfo().icon;
	}

	/** The app icon as a bitmap, or null when the app has none. */
	public Bitmap getLargeIcon(Context context, UMessage message) {
		int icon = getSmallIconId(context, message);
		return icon == 0 ? null : BitmapFactory.decodeResource(context.getResources(), icon);
	}
}
