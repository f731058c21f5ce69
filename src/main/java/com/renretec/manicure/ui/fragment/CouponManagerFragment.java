/*
 * Shows one tab of a store's coupons in a pull-to-refresh list, the unexpired ones when the
 * "position" argument is 0 and the expired ones otherwise, and lets a tapped coupon be edited in a
 * bottom dialog. onCreateView builds the list and the dialog, then calls loadCoupons. loadCoupons
 * posts the store id, list type and paging values, and the reply comes back to onSuccess. There
 * the request code set with setMode picks either the coupon-list branch or the coupon-update
 * branch. pageIndex is shared state: it decides whether a page replaces or extends the list, and
 * it advances after each non-empty page.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.CouponsEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.image.HttpRequest.ResponseListener;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragment;
import com.renretec.manicure.ui.adapter.CouponAdapter;
import com.renretec.manicure.ui.dialog.BottomPopupDialog;
import com.renretec.manicure.ui.dialog.SharePreviewDialog;
import com.renretec.manicure.ui.view.CouponManagerEditView;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponManagerFragment extends BaseFragment implements
		OnItemClickListener, ResponseListener {

	/**
	 * Replaced in onCreateView by the class name plus the tab position, so each tab logs and
	 * stores its refresh time under its own key; for example, position 1 gives
	 * "CouponManagerFragment1".
	 */
	String tag = CouponManagerFragment.class.getSimpleName();
	/**
	 * Sets no arguments, yet onCreateView reads the "position" int from getArguments(), so a
	 * caller must attach arguments holding it before the view is created.
	 */
	public static CouponManagerFragment newInstance2() {

		CouponManagerFragment f = new CouponManagerFragment();

		return f;
	}

	BottomPopupDialog editDialog;
	SharePreviewDialog loadingDialog3;

	/**
	 * Tab index taken from the arguments; it picks the list type in loadCoupons and is also handed
	 * to CouponAdapter.
	 */
	private int position;

	protected RefreshListViewContainer listContainer;
	protected RefreshListView listView;
	protected RefreshProgressView progressView;
	protected CouponAdapter couponAdapter;
	private CouponManagerEditView editView;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		position = getArguments().getInt("position");
		tag = CouponManagerFragment.class.getSimpleName() + position;
		View rootView = inflater.inflate(R.layout.fragment_coupon_manager, null);

		listContainer = (RefreshListViewContainer) rootView.findViewById(R.id.refresh_listview_container);
		progressView = listContainer.getRefreshProgressView();
		listView = listContainer.getListView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight(CommonUtils
				.dpToPx(getActivity(), 10.0F));
		// Load-more starts off and is switched on in onSuccess only once a non-empty page arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		couponAdapter = new CouponAdapter(getActivity(), position);
		listView.setAdapter(couponAdapter);
		listView.setOnItemClickListener(this);
		progressView.showProgress();

		loadingDialog3 = new SharePreviewDialog(getActivity());
		editView = (CouponManagerEditView) LayoutInflater.from(getActivity()).inflate(com.renretec.manicure.seller.R.layout.layout_coupon_manager_edit, null);
		editDialog = new BottomPopupDialog(getActivity(), editView, R.style.MyDialog);
		editView.setOnCouponManagerClickListener(new CouponManagerEditListener(this));

		listView.setRefreshListener(new CouponListRefreshListener(this));
		loadCoupons();

		return rootView;
	}

	final void loadCoupons() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
		// Any position other than 0 asks for the expired list.
		params.put("list_type", position == 0 ? "unexpired" : "expired");
		params.put("page_index", pageIndex + "");
		params.put("page_size", pageSize + "");
		HttpRequest.getInstance(getActivity()).setUrl(
				"http://store.nailshop.example/api/get_coupons_list").addParams(params)
				.setMethod("post")
				.setMode(40011)
				.setListener(this).execute();
	}

	final void updateCouponSupport(String couponId, boolean valid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("coupons_id", couponId);
		// true is sent as "1" and false as "0".
		params.put("valid_option", valid ? "1":"0");
		HttpRequest.getInstance(getActivity()).setUrl(
				"http://store.nailshop.example/api/valid_coupons_support_red").addParams(params)
				.setMethod("post")
				.setMode(40012)
				.setListener(this).execute();
	}

	@Override
	public void onSuccess(int retCode, int reqCode, String msg, String hashCode, Object extras) {
		Logger.info(tag, "status:" + retCode + ", requestCode:" + reqCode + ", result:" + msg);
		// List and progress state is reset on every reply, including replies to coupon updates,
		// before the branch on the request code.
		listView.stopRefresh();
		listView.enableLoadMoreFooter();
		listView.disableLoadMore();
		progressView.hide();
		switch(reqCode) {
			case 40011:
				CouponsEntity couponsEntity = (CouponsEntity)EntityFactory.createEntity(msg, 22);
				// A code other than 1 leaves the list and pageIndex unchanged.
				if (couponsEntity.code == 1) {
					if (couponsEntity.mDataList == null || couponsEntity.mDataList.size() == 0) {
						// An empty first page clears the list and its footer text, while an empty
						// later page only turns load-more off.
						if (pageIndex == 0) {
							couponAdapter.clearItems();
							listContainer.clearFooterText();
						} else {
							listView.setPullLoadEnable(false);
						}
					} else {
						listView.setPullLoadEnable(true);
						if (pageIndex == 0) {
							// Trace: a first page of 3 coupons turns load-more off, replaces the
							// items, stamps the refresh time and moves pageIndex from 0 to 1; a
							// first page of 5 or more keeps load-more on.
							if (couponsEntity.mDataList.size() <5) {
								listView.setPullLoadEnable(false);
							}
							RefreshTimeUtil.markRefreshTime(getActivity(), tag);
							couponAdapter.setItems(couponsEntity.mDataList);
						} else {
							couponAdapter.addItems(couponsEntity.mDataList);
						}
						pageIndex++;
					}
				}
				break;
			case 40012:
				try {
					JSONObject result = new JSONObject(msg);
					if (result.optInt("code") == 1) {
						Toast.makeText(getActivity(), "更改成功！", 2000).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onFailure(int retCode, int reqCode, String msg) {
		listView.stopRefresh();
		listView.enableLoadMoreFooter();
		listView.disableLoadMore();
		progressView.hide();

		ActivityLauncher.showToast(getActivity(), R.string.net_error);
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long id) {

		// The clicked position is shifted down by one before the adapter lookup, so list row 1
		// opens adapter item 0; the chosen coupon goes into the one shared edit view before the
		// dialog shows.
		editView.setCurrentCoupons((CouponsEntity.Coupons) couponAdapter
				.getItem(position - 1));
		editDialog.show();

	}

	@Override
	public String getPageName() {
		// Unlike tag, this name carries no position, so every tab reports the same page name.
		return CouponManagerFragment.class.getSimpleName();
	}

}
