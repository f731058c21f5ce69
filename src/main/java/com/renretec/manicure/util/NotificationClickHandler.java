/*
 * Umeng click handler for push notifications. A custom action shows the message's custom text as a
 * long toast. Any other click runs the library's default handling and then asks the PushManager
 * host to start the main activity.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler {
    final PushManager host;

    NotificationClickHandler(PushManager host) {
        super();
        this.host = host;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // 在此处理消息内的自定义行为
        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleMessage(Context context, UMessage message) {
        super.handleMessage(context, message);
        this.host.startMainActivity(context);
    }
}
