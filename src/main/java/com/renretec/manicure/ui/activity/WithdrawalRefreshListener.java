/*
 * Drives the pull-to-refresh list of WithdrawalRecordActivity. The header shows relative time
 * keyed by the activity's TAG, refresh sets pageIndex7 to 0 before calling loadRecords, and load
 * more calls loadRecords with the index unchanged.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.ui.view.listview.RefreshListView;

class WithdrawalRefreshListener implements RefreshListView.RefreshListener {

    final WithdrawalRecordActivity activity;

    WithdrawalRefreshListener(WithdrawalRecordActivity withdrawalRecordActivity) {
        activity = withdrawalRecordActivity;
    }

    @Override
    public void onLoadMore() {
        activity.loadRecords();
    }

    @Override
    public void onPullStart() {
        activity.listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(activity, activity.TAG), true);
    }

    @Override
    public void onRefresh() {
        activity.pageIndex7 = 0;
        activity.loadRecords();
    }
}
