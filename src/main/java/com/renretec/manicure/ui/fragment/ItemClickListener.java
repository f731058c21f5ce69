/*
 * Handles taps on the system notification list: it maps the tapped row to the adapter's item and
 * opens the details screen for it.
 */
package com.renretec.manicure.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.entity.NotificationEntity;
import com.renretec.manicure.ui.activity.SystemNotificationDetailsActivity;

/**
 * Opens a system notification. An unread one is marked read first (once, the local flag is set at
 * the same time); the details screen gets its id as "system_notification_id".
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final SystemNotificationFragment fragment;

	ItemClickListener(SystemNotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		if (position < 1) return;
		// The header takes position 0, so list position n maps to item n-1.
		NotificationEntity.Notification notification = fragment.adapter.getItems().get(position - 1);
		// notiId must be a numeric string; any other value makes parseInt throw
		// NumberFormatException.
		int notificationId = Integer.parseInt(notification.notiId);
		// A null hasReaded counts as unread, just like false.
		if (!Boolean.TRUE.equals(notification.hasReaded)) {
			fragment.markAsRead(notificationId);
			notification.hasReaded = true;
			fragment.adapter.notifyDataSetChanged();
		}
		Intent intent = new Intent(fragment.getActivity(), SystemNotificationDetailsActivity.class);
		intent.putExtra("system_notification_id", notificationId);
		fragment.startActivity(intent);
	}
}
