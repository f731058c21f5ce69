/*
 * Pull-to-refresh listener for settlement records. Starting a pull shows in the header how long
 * ago the list was last refreshed. A refresh resets pageIndex3 to 0 before loading orders, while
 * load-more loads without that reset.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.ui.view.listview.RefreshListView;

/**
 * 结算记录刷新监听器
 */
class SettlementRecordListener implements RefreshListView.RefreshListener {

	final SettlementRecordDetailsActivity    activity;

	SettlementRecordListener(SettlementRecordDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPullStart() {
		activity.listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(activity, activity.pageName), true);
	}

	@Override
	public void onRefresh() {
		activity.pageIndex3 = 0;
		activity.loadOrders();
	}

	@Override
	public void onLoadMore() {
		activity.loadOrders();
	}

}
