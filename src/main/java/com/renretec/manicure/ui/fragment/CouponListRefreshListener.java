/*
 * Drives paging for the fragment's coupon list from pull gestures. A pull shows how long ago the
 * list was last refreshed. A refresh sets the fragment's page index back to zero before calling
 * loadCoupons, so the first page is fetched again. Load-more calls loadCoupons with the index left
 * as it stands.
 */
package com.renretec.manicure.ui.fragment;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.ui.view.listview.RefreshListView;

class CouponListRefreshListener implements RefreshListView.RefreshListener {

    final CouponManagerFragment fragment;

    CouponListRefreshListener(CouponManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullStart() {
        fragment.listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(fragment.getActivity(), fragment.tag), true);
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 0;
        fragment.loadCoupons();
    }

    @Override
    public void onLoadMore() {
        fragment.loadCoupons();
    }

}
