/*
 * Shows the total amount and order count of one settlement passed in under "settlement_already",
 * then pages through its orders from the server. loadOrders posts the serial number with the page
 * index and size. onSuccess fills or extends the list and advances the page, and pull-to-refresh
 * goes through SettlementRecordListener. Responses are matched on request mode 100002.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.SettlementAlreadyEntity;
import com.renretec.manicure.entity.SettlementRecordDetailsEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.SettlementRecordOrderAdapter;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class SettlementRecordDetailsActivity extends BaseActivity implements HttpRequest.ResponseListener {
	private TextView amountText;    //结算总金额
	private TextView orderAmountText;    //结算总单数

	private RefreshListViewContainer listContainer;
	private RefreshProgressView progressView;
	RefreshListView listView;
	private SettlementRecordOrderAdapter orderAdapter;
	final String pageName = getClass().getSimpleName();

	/**
	 * Zero-based page to request next, advanced only after a non-empty page.
	 */
	protected int pageIndex3 = 0;
	protected int pageSize3 = 10;

	private SettlementAlreadyEntity.Settlement settlement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settlement_record_details);
		// Must be present: initViews reads its amount, count and serial number without a null
		// check.
		settlement = (SettlementAlreadyEntity.Settlement) getIntent().getSerializableExtra("settlement_already");
		initViews();
	}

	@Override
	protected void initViews() {
		amountText = (TextView) findViewById(R.id.tv_settlement_amount);
		orderAmountText = (TextView) findViewById(R.id.tv_settlement_order_amount);
		listContainer = (RefreshListViewContainer) findViewById(R.id.refresh_listview_container);
		progressView = listContainer.getRefreshProgressView();
		listView = listContainer.getListView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight(CommonUtils.dpToPx(this, 10.0F));
		// Load-more stays off until a page with orders arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		orderAdapter = new SettlementRecordOrderAdapter(this);
		listView.setAdapter(orderAdapter);
		listView.setRefreshListener(new SettlementRecordListener(this));

		amountText.setText(settlement.amount + "元");
		orderAmountText.setText(settlement.count + "单");

		loadOrders();

	}

	public void loadOrders() {
		Map<String, String> params = new HashMap<String, String>();
		// The serial number picks the settlement, and the page index and size are sent as strings.
		params.put("serial_number", settlement.serialNumber);
		params.put("page_index", pageIndex3 + "");
		params.put("page_size", pageSize3 + "");
		HttpRequest.getInstance(this).setUrl("http://mapp.app.example/sapi/get_store_settlement_details").addParams(params).setMethod("post").setMode(100002).setListener(this)
				.execute();
	}

	@Override
	public void onSuccess(int status, int id, String result, String url, Object object) {
		Logger.info(pageName, "status:" + status + ", requestCode:" + id + ", result:" + result);
		// Dismissed for both request codes, before the switch.
		loadingDialog.dismiss();
		switch (id) {
		case 100002:
			listView.stopRefresh();
			listView.enableLoadMoreFooter();
			listView.disableLoadMore();
			progressView.hide();
			SettlementRecordDetailsEntity entity = new SettlementRecordDetailsEntity(result);
			if (ErrorHandler.handleResponseCode(this, entity.code, entity.msg)) {
				if (entity.orderList == null || entity.orderList.size() == 0) {
					listView.disableLoadMore();
					// An empty first page clears old rows and shows the empty footer, while an
					// empty later page only stops load-more.
					if (pageIndex3 == 0) {
						orderAdapter.clearItems();
						listContainer.setFooterMessage(getString(R.string.settlement_record_empty), R.drawable.ic_cat_empty);
					}
				} else {
					listView.setPullLoadEnable(true);
					if (pageIndex3 == 0) {
						// A short first page ends paging; for example, 7 orders with page size 10
						// turn load-more off.
						if (entity.orderList.size() < pageSize3) {
							listView.setPullLoadEnable(false);
						}
						RefreshTimeUtil.markRefreshTime(this, pageName);// 标记上一次刷新时间
						orderAdapter.setItems(entity.orderList);
					} else {
						// Later pages append rather than replace.
						orderAdapter.addItems(entity.orderList);
					}
					pageIndex3++;
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(int status, int id, String msg) {
		Logger.info(pageName, "status:" + status + ", requestCode:" + id + ", result:" + msg);
		loadingDialog.dismiss();
		// Only the order request resets the list's refresh state, but the network toast shows for
		// any failure.
		if (id == 100002) {
			listView.stopRefresh();
			progressView.hide();
		}
		ActivityLauncher.showToast(this, R.string.net_error);
	}

	@Override
	public String getPageName() {
		return SettlementRecordDetailsActivity.class.getSimpleName();
	}
}
