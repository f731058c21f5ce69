/*
 * Umeng message handler that builds the notification shown for each push and records custom
 * messages. getNotification first plays a sound named in the message extras. It then builds a
 * custom layout for builder id 1, or otherwise falls back to the library's default notification.
 * Views and builders use the host's context rather than the context Umeng passes in.
 */
package com.renretec.manicure.util;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.renretec.manicure.seller.R;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

class NotificationHandler extends UmengMessageHandler {
    final PushManager host;

    NotificationHandler(PushManager host) {
        super();
        this.host = host;
    }

    @Override
    public void dealWithCustomMessage(Context ctx, UMessage umsg) {
        super.dealWithCustomMessage(ctx, umsg);
        // Each custom message is recorded as clicked through UTrack once the default handling has
        // run.
        UTrack.getInstance(host.context).trackMsgClick(umsg);
    }

    @Override
    public Notification getNotification(Context ctx, UMessage umsg) {
        Map<String, String> map = umsg.extra;
        // extra must be non-null here. The sounds value is handed to SoundPlayer unchanged, and a
        // message without that key stays silent.
        if (map.containsKey("sounds")) {
            SoundPlayer.getInstance(this.host.context).play(map.get("sounds"));
        }

        Notification notification = null;
        switch (umsg.builder_id) {
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        this.host.context);
                RemoteViews myNotificationView = new RemoteViews(
                        this.host.context.getPackageName(), R.layout.layout_notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, umsg.title);
                myNotificationView.setTextViewText(R.id.notification_text, umsg.text);
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                        getLargeIcon(this.host.context, umsg));
                myNotificationView.setImageViewResource(R.id.notification_small_icon,
                        getSmallIconId(this.host.context, umsg));
                builder.setContent(myNotificationView);
                builder.setAutoCancel(true);
                builder.setSmallIcon(getSmallIconId(this.host.context, umsg));
                notification = builder.build();
                // The custom RemoteViews is assigned again on the built notification so that its
                // content view is exactly this layout.
                notification.contentView = myNotificationView;
                break;
            default:
                notification = super.getNotification(this.host.context, umsg);
                break;
        }
        return notification;
    }
}
