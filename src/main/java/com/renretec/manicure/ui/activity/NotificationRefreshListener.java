/*
 * Connects the pull-to-refresh list of BaseNotificationActivity to loadNotifications. A pull shows
 * the relative refresh time, keyed by logTag, in the header. A refresh starts again from index 0,
 * and load more calls the loader with pageIndex2 untouched.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.ui.view.listview.RefreshListView;

class NotificationRefreshListener implements RefreshListView.RefreshListener {

    final BaseNotificationActivity activity;

    NotificationRefreshListener(BaseNotificationActivity baseNotificationActivity) {
        activity = baseNotificationActivity;
    }

    @Override
    public void onLoadMore() {
        activity.loadNotifications();
    }

    @Override
    public void onPullStart() {
        activity.listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(activity, BaseNotificationActivity.logTag), true);
    }

    @Override
    public void onRefresh() {
        // Resetting before the call means loadNotifications reads pageIndex2 as 0.
        activity.pageIndex2 = 0;
        activity.loadNotifications();
    }
}
