/*
 * Base for the order lists: it loads a store's orders page by page for one filterType and runs the
 * actions offered on each row. The list request reports back to this fragment and advances
 * pageIndex. Action requests report to an OrderRequestCallback instead, and dialog confirmations
 * go through small listener classes that call back into refuseOrder, refund or setManicurist.
 * Subclasses must set logTag, filterType and adapter before onCreateView runs, since the view
 * setup uses all three.
 */
package com.renretec.manicure.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.ManicurEntity;
import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragment;
import com.renretec.manicure.ui.activity.AppointmentSchedualActivity;
import com.renretec.manicure.ui.adapter.OrderAdapter;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.ui.dialog.EditOrderDialog;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EventTracker;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表的基类：按 filterType 分页加载门店的订单，并处理列表行上的操作
 * （接单、拒单、指派技师、修改时间、同意退款、申请仲裁）。
 * 子类在 onCreate 中设置 logTag、filterType 和 adapter。
 */
public class BaseOrderFragment extends BaseFragment implements OrderAdapter.OnOrderActionListener,
		RefreshListView.RefreshListener, HttpRequest.ResponseListener {

	/** 日志及刷新时间的标识 */
	String logTag = BaseOrderFragment.class.getSimpleName();
	/** 订单状态：unpaid, unconfirmed, confirmed, finished, refund */
	String filterType;
	/**
	 * Must already be set when onCreateView runs, because setListener is called on it there with
	 * no null check.
	 */
	OrderAdapter adapter;
	/** 当前操作的对话框，操作的请求返回时关闭 */
	ActionDialog actionDialog;

	protected RefreshListViewContainer listContainer;
	protected RefreshListView listView;
	protected RefreshProgressView progressView;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_base_order, null);
		listContainer = (RefreshListViewContainer) rootView.findViewById(R.id.refresh_listview_container);
		progressView = listContainer.getRefreshProgressView();
		listView = listContainer.getListView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight(CommonUtils.dpToPx(getActivity(), 10.0F));
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
		listView.setOnItemClickListener(new OrderItemClickListener(this));
		// Only a default: each dialog action replaces this field with the dialog it shows.
		actionDialog = new ActionDialog(getActivity(), R.layout.dialog_common, R.style.MyDialog);
		progressView.showProgress();
		// Starting from page 0 makes the first response replace the list instead of appending to
		// it.
		pageIndex = 0;
		loadOrders();
		return rootView;
	}

	/**
	 * 重新加载第一页
	 */
	public void reload() {
		onRefresh();
	}

	/**
	 * 加载 pageIndex 页的订单
	 */
	void loadOrders() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
		// 技师只看指派给自己的订单
		if (UserManager.getInstance().getUserInfo().userType == 1) {
			params.put("manicurist_id", UserManager.getInstance().getUserInfo().userId);
		}
		params.put("filter_type", filterType);
		params.put("page_index", pageIndex + "");
		params.put("page_size", pageSize + "");
		HttpRequest.getInstance(getActivity())
				.setUrl("http://mapp.nailshop.example/mapi/get_subscribe_list_for_store")
				.addParams(params)
				.setMethod("post")
				.setMode(40015)
				.setListener(this)
				.execute();
	}

	@Override
	public void onSuccess(int status, int requestCode, String result, String url, Object extras) {
		Logger.info(logTag, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		// The refresh header, load-more footer and progress view are reset before parsing, so they
		// stop spinning even when the response code is an error.
		listView.stopRefresh();
		listView.enableLoadMoreFooter();
		listView.disableLoadMore();
		progressView.hide();
		OrderEntity entity = new OrderEntity(result);
		if (ErrorHandler.handleResponseCode(getActivity(), entity.code, entity.msg)) {
			if (entity.orderList == null || entity.orderList.size() == 0) {
				// An empty first page clears the old rows and shows the empty view. An empty later
				// page only turns off load-more.
				if (pageIndex == 0) {
					adapter.clearItems();
					progressView.showEmpty();
				} else {
					listView.setPullLoadEnable(false);
				}
			} else {
				listView.setPullLoadEnable(true);
				if (pageIndex == 0) {
					// A short first page means there is nothing more to load. For example, with
					// pageSize 10, a first page of 7 orders leaves load-more disabled.
					if (entity.orderList.size() < pageSize) {
						listView.setPullLoadEnable(false);
					}
					// Only a first-page load counts as a refresh, so only it updates the time
					// shown in the pull header.
					RefreshTimeUtil.markRefreshTime(getActivity(), logTag);
					adapter.setItems(entity.orderList);
				} else {
					adapter.addItems(entity.orderList);
				}
				// pageIndex advances only after a non-empty page is accepted. A failed or empty
				// load-more therefore asks for the same page next time.
				pageIndex++;
			}
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String result) {
		Logger.info(logTag, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		listView.stopRefresh();
		listView.enableLoadMoreFooter();
		listView.disableLoadMore();
		progressView.hide();
		ActivityLauncher.showToast(getActivity(), R.string.net_error);
	}

	@Override
	public void onRefresh() {
		// Going back to page 0 makes the next response replace the rows instead of appending to
		// them.
		pageIndex = 0;
		loadOrders();
	}

	@Override
	public void onLoadMore() {
		loadOrders();
	}

	@Override
	public void onPullStart() {
		// The header shows how long ago logTag's list was last refreshed.
		listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(getActivity(), logTag), true);
	}

	/**
	 * 接受订单
	 */
	@Override
	public void onAcceptOrder(OrderEntity.Order order) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("subscribe_id", order.id + "");
		HttpRequest.getInstance(getActivity())
				.setUrl("http://mapp.nailshop.example/mapi/confirm_subscribe_instance")
				.addParams(params)
				.setMethod("post")
				.setMode(40017)
				.setListener(new OrderRequestCallback(this, 1))
				.execute();
	}

	/**
	 * 拒绝订单：输入拒绝原因
	 */
	@Override
	public void onRejectOrder(OrderEntity.Order order) {
		// The new dialog replaces actionDialog, so later code that reads the field sees this
		// reject dialog.
		actionDialog = new ActionDialog(getActivity(), R.layout.dialog_edit_common, R.style.MyDialog);
		actionDialog.show();
		TextView titleText = (TextView) actionDialog.findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.order_reject_order_dialog));
		EditText contentEdit = (EditText) actionDialog.findViewById(R.id.tv_content);
		actionDialog.findViewById(R.id.tv_confirm)
				.setOnClickListener(new RejectOrderClickListener(this, contentEdit, actionDialog, order));
		actionDialog.findViewById(R.id.tv_cancle)
				.setOnClickListener(new OrderDialogDismissListener(this, actionDialog));
	}

	/**
	 * 指派技师
	 */
	@Override
	public void onDistributeManicurist(OrderEntity.Order order) {
		EventTracker.logEvent(getActivity(), "editOrder");
		EditOrderDialog editDialog = new EditOrderDialog(getActivity());
		editDialog.show();
		editDialog.setMode(1);
		editDialog.setOrder(order, new OrderAssignListener(this));
	}

	/**
	 * 修改预约时间：在预约表中选择新的时间
	 */
	@Override
	public void onEditAppointmentTime(OrderEntity.Order order) {
		EventTracker.logEvent(getActivity(), "editOrder");
		Bundle bundle = new Bundle();
		// The new activity receives the edit flag, the whole order and its id as a string; the
		// result comes back under request code 229.
		bundle.putBoolean("edit_service_time", true);
		bundle.putSerializable("order_entity", order);
		bundle.putString("order_subscribe_id", order.id + "");
		Intent intent = new Intent(getActivity(), AppointmentSchedualActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 229);
	}

	/**
	 * 同意退款
	 */
	@Override
	public void onAgreeRefund(OrderEntity.Order order) {
		EventTracker.logEvent(getActivity(), "agreeRefund");
		actionDialog = new ActionDialog(getActivity(), R.layout.dialog_common, R.style.MyDialog);
		actionDialog.show();
		TextView titleText = (TextView) actionDialog.findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.store_page_agreed_refund));
		TextView contentText = (TextView) actionDialog.findViewById(R.id.tv_content);
		contentText.setText(getString(R.string.are_you_confirm_refund));
		actionDialog.findViewById(R.id.tv_confirm)
				.setOnClickListener(new AcceptOrderClickListener(this, actionDialog, order));
		actionDialog.findViewById(R.id.tv_cancle)
				.setOnClickListener(new OrderDialogCloseListener(this, actionDialog));
	}

	/**
	 * 申请仲裁：拨打客服电话
	 */
	@Override
	public void onRejectRefund(OrderEntity.Order order) {
		EventTracker.logEvent(getActivity(), "applyArbitrament");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		intent.setData(Uri.parse("tel:" + getString(R.string.default_tel)));
		ActivityLauncher.startActivity(getActivity(), intent);
	}

	/**
	 * 门店处理退款
	 *
	 * @param op 1 同意，2 拒绝
	 */
	void refund(OrderEntity.Order order, int op) {
		Map<String, String> params = new HashMap<String, String>();
		// The refund request is keyed by order.orderId, while the other actions send order.id as
		// "subscribe_id".
		params.put("order_id", order.orderId);
		params.put("op", op + "");
		if (op == 2) {
			// Only op 2 sends a reason, and that reason is a fixed text.
			params.put("reason", "拒绝退款");
		}
		HttpRequest.getInstance(getActivity())
				.setMethod("post")
				.setUrl("https://secure.nailshop.example/api/refund_for_store")
				.addParams(params)
				.setMode(40019)
				.setListener(new OrderRequestCallback(this, 1))
				.execute();
	}

	/**
	 * 为订单指派技师
	 */
	void setManicurist(OrderEntity.Order order, ManicurEntity.Manicur manicur) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("subscribe_id", order.id + "");
		params.put("manicurist_id", manicur.userId);
		HttpRequest.getInstance(getActivity())
				.setMethod("post")
				.setUrl("http://mapp.nailshop.example/mapi/set_manicurist")
				.addParams(params)
				.setMode(40020)
				.setListener(new OrderRequestCallback(this, 1))
				.execute();
	}

	/**
	 * 拒绝订单
	 */
	void refuseOrder(OrderEntity.Order order, String reason) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("subscribe_id", order.id + "");
		params.put("refuse_reason", reason);
		HttpRequest.getInstance(getActivity())
				.setMethod("post")
				.setUrl("http://mapp.nailshop.example/mapi/refuse_subscribe_instance")
				.addParams(params)
				.setMode(40018)
				.setListener(new OrderRequestCallback(this, 1))
				.execute();
	}

	@Override
	public String getPageName() {
		// The page name is the same value as logTag, which is also the key for the refresh time.
		return logTag;
	}
}
