/*
 * Opens the details screen for a tapped notification in BaseNotificationActivity, first marking
 * the notification read if it has not been read yet.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.entity.NotificationEntity;
import com.renretec.manicure.util.ActivityLauncher;

class NotificationClickListener implements AdapterView.OnItemClickListener {

    final BaseNotificationActivity activity;

    NotificationClickListener(BaseNotificationActivity baseNotificationActivity) {
        activity = baseNotificationActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // position 0 is the list header
        NotificationEntity.Notification notification = (NotificationEntity.Notification)activity.notificationAdapter.getItems().get(i - 1);
        // Only unread items call markNotificationRead. Setting hasReaded locally and refreshing
        // the adapter shows the change at once and keeps a second tap from marking the item again.
        if (!notification.hasReaded) {
            activity.markNotificationRead(notification.notiId);
            notification.hasReaded = true;
            activity.notificationAdapter.notifyDataSetChanged();
        }
        Bundle bundle = new Bundle();
        // The whole entity goes to BaseNotificationDetailsActivity as the Serializable
        // "notification" extra.
        bundle.putSerializable("notification", notification);
        ActivityLauncher.startActivity(activity, BaseNotificationDetailsActivity.class, bundle);
    }
}
