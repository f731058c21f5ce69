/*
 * Shows a store's settled settlement records as a paged, pull-to-refresh list. onCreateView builds
 * the list and adapter and sends the first request. onRefresh and onLoadMore both go through
 * requestSettlements, which posts the store id, a fixed settle status and the paging values. The
 * answer returns to onSuccess or onFailure on this same fragment: each stops the refresh state and
 * hides progress, and onSuccess either replaces the adapter's rows (page 0) or appends them before
 * advancing pageIndex. pageIndex is the only paging state, and it moves forward only when a
 * non-empty page arrives.
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.SettlementAlreadyEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.adapter.SettlementAlreadyAdapter;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 结算-已结算
 */
@SuppressLint("InflateParams")
public class SettlementAlreadyFragment extends Fragment implements HttpRequest.ResponseListener, RefreshListView.RefreshListener
{

	/**
	 * Key under which the last refresh time is stored by onSuccess and read back by onPullStart;
	 * onCreate assigns the same value again.
	 */
	protected String tag = SettlementAlreadyFragment.class.getSimpleName();

	protected RefreshListViewContainer refreshContainer;
	protected RefreshProgressView progressView;
	protected RefreshListView listView;
	SettlementAlreadyAdapter adapter;

	/**
	 * Zero-based index of the next page to request; onRefresh resets it to 0 and onSuccess
	 * increments it only after a non-empty page.
	 */
	protected int pageIndex = 0;
	/**
	 * Sent as page_size and also compared with the returned count in onSuccess to decide whether
	 * another page can exist.
	 */
	protected int pageSize = 10;
	protected ProgressDialog progressDialog;

	public static SettlementAlreadyFragment newInstance()
	{
		return new SettlementAlreadyFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		tag = SettlementAlreadyFragment.class.getSimpleName();

		// Built here because it needs the activity; both callbacks dismiss it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCanceledOnTouchOutside(false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View mBaseView = inflater.inflate(R.layout.fragment_base_settlement, null);
		refreshContainer = (RefreshListViewContainer) mBaseView.findViewById(R.id.refresh_listview_container);
		progressView = refreshContainer.getRefreshProgressView();
		listView = refreshContainer.getListView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight(CommonUtils.dpToPx(getActivity(), 10));
		// Load-more starts off and is switched on by onSuccess only once a returned page is
		// non-empty.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		adapter = new SettlementAlreadyAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
		listView.setOnItemClickListener(new SettlementItemClickListener(this));
		// The first request goes out only after listView, progressView and adapter are assigned,
		// because both callbacks use them.
		requestSettlements();
		return mBaseView;

	}

	private void requestSettlements()
	{
		String userId = AccountPreferences.getInstance(getActivity()).getUserId();
		// With no stored user id, the login screen opens with request code 102, no request is
		// sent, and the list keeps whatever it already shows.
		if (TextUtils.isEmpty(userId))
		{
			ActivityLauncher.startActivityForResult(getActivity(), LoginActivity.class, 102);
		}
		else
		{
			String ifUserstoreid = UserManager.getInstance().getUserInfo().userStoreId;
			// With an empty store id nothing is sent, so neither onSuccess nor onFailure runs for
			// this call.
			if (!TextUtils.isEmpty(ifUserstoreid))
			{

				Map<String, String> map = new HashMap<String, String>();
				map.put("store_id", ifUserstoreid);
				map.put("settle_status", 15 + "");
				// Example: the first load sends page_index 0; after one non-empty page has loaded,
				// onLoadMore sends 1.
				map.put("page_index", pageIndex + "");
				map.put("page_size", pageSize + "");
				// The mode value is handed back as requestCode, which is what the switch in
				// onSuccess matches.
				HttpRequest.getInstance(getActivity()).setUrl("http://mapp.nailshop.example/sapi/get_store_settlement_records").addParams(map).setMethod("post")
						.setMode(100001).setListener(this).execute();
			}

		}
	}

	// 结算列表请求结果
	@Override
	public void onSuccess(int status, int requestCode, String result, String url, Object params)
	{

		Logger.info("dev", "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		progressDialog.dismiss();
		switch (requestCode)
		{
			case 100001:
				// List state is reset before the body is parsed, so the refresh spinner stops even
				// when the server code is rejected below.
				listView.stopRefresh();
				listView.enableLoadMoreFooter();
				listView.disableLoadMore();
				progressView.hide();
				SettlementAlreadyEntity reseverEntity = new SettlementAlreadyEntity(result);
				// The list is changed only when handleResponseCode returns true; otherwise the
				// current rows stay as they are.
				if (ErrorHandler.handleResponseCode(getActivity(), reseverEntity.code, reseverEntity.msg))
				{
					if (reseverEntity.settlementList == null || reseverEntity.settlementList.size() == 0)
					{
						listView.disableLoadMore();
						// An empty first page clears stale rows and shows the empty message; an
						// empty later page keeps the existing rows and only turns load-more off.
						if (pageIndex == 0)
						{
							adapter.clearItems();
							refreshContainer.setFooterMessage(getString(R.string.settlement_record_empty), R.drawable.ic_cat_empty);
						}

					}
					else
					{
						listView.setPullLoadEnable(true);
						if (pageIndex == 0)
						{
							// Example: a first page of 7 rows (fewer than 10) turns load-more off;
							// a page of exactly 10 leaves it on.
							if (reseverEntity.settlementList.size() < pageSize)
							{
								listView.setPullLoadEnable(false);
							}
							// The refresh time is recorded only for a first page, so onPullStart
							// reports the time of the last full reload.
							RefreshTimeUtil.markRefreshTime(getActivity(), tag);
							adapter.setItems(reseverEntity.settlementList);

						}
						else
						{
							adapter.addItems(reseverEntity.settlementList);
						}
						// Advanced after both first and later pages, so the next onLoadMore asks
						// for the page that follows the rows now shown.
						pageIndex++;
					}
				}
				break;
		}

	}

	@Override
	public void onFailure(int status, int requestCode, String result)
	{

		// pageIndex is left unchanged here, so pulling again retries the same page.
		Logger.info(tag, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		progressDialog.dismiss();
		listView.stopRefresh();
		listView.enableLoadMoreFooter();
		listView.disableLoadMore();
		progressView.hide();
		ActivityLauncher.showToastResource(getActivity(), R.string.net_error);

	}

	@Override
	public void onRefresh()
	{

		// Resetting to 0 makes onSuccess replace the rows rather than append to them.
		pageIndex = 0;
		requestSettlements();

	}

	@Override
	public void onLoadMore()
	{

		requestSettlements();

	}

	@Override
	public void onPullStart()
	{

		// Shows the time elapsed since the last markRefreshTime under the same tag.
		listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(getActivity(), tag), true);

	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();

	}
}
