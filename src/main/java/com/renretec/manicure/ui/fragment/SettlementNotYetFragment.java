/*
 * Shows a store's not-yet-settled settlement records as a paged, pull-to-refresh list.
 * requestSettlements posts the store id, the static settleStatus, a time range and paging values;
 * the range runs from the start of 2015-01-01 to the end of today, both formatted in UTC.
 * onCreateView, onRefresh and onLoadMore all send their requests through requestSettlements.
 * Results come back to onSuccess or onFailure on this fragment. Both callbacks reset the list's
 * refresh state, and onSuccess replaces or appends rows depending on pageIndex, which it then
 * advances.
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
import com.renretec.manicure.entity.SettlementNotyetEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.adapter.SettlementNotyetAdapter;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 结算-未结算
 */
@SuppressLint("InflateParams")
public class SettlementNotYetFragment extends Fragment implements HttpRequest.ResponseListener, RefreshListView.RefreshListener
{

	protected RefreshListViewContainer refreshContainer;
	protected RefreshProgressView progressView;
	protected RefreshListView listView;
	private SettlementNotyetAdapter adapter;

	/**
	 * Static, so it is shared by every instance; the shown code never changes it, so requests
	 * always send 1.
	 */
	private static int settleStatus = 1;

	/**
	 * Zero-based index of the next page; reset in onCreateView and onRefresh and advanced only by
	 * a non-empty successful page.
	 */
	protected int pageIndex;
	protected int pageSize = 10;
	protected ProgressDialog progressDialog;
	protected String tag = SettlementNotYetFragment.class.getSimpleName();

	public static SettlementNotYetFragment newInstance()
	{
		return new SettlementNotYetFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		tag = SettlementNotYetFragment.class.getSimpleName();

		// Built in onCreate because it needs the activity; both callbacks dismiss it.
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
		// Load-more starts off; onSuccess enables it once a returned page is non-empty.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		adapter = new SettlementNotyetAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
		// Reset here because the fragment can outlive its view; without it, a recreated view would
		// ask for a later page first.
		pageIndex = 0;
		requestSettlements(); // 默认请求结算状态 1

		return mBaseView;

	}

	private void requestSettlements()
	{

		String userId = AccountPreferences.getInstance(getActivity()).getUserId();
		// With no stored user id, the login screen opens with request code 102 and nothing is
		// requested.
		if (TextUtils.isEmpty(userId))
		{
			ActivityLauncher.startActivityForResult(getActivity(), LoginActivity.class, 102);
		}
		else
		{
			UserInfoEntity userStore = UserManager.getInstance().getUserInfo();

			// If no user info is held, nothing is sent and neither callback runs.
			if (userStore != null)
			{

				// 1.获取当前时间
				Calendar c = Calendar.getInstance();
				// The end time must be taken before c is changed on the next line, because both
				// times come from the same Calendar.
				String end_time = DateUtils.formatUtc(DateUtils.endOfDay(c), "yyyy-MM-dd HH:mm:ss");
				// 2.起始时间为 2015-01-01 0点
				c.set(2015, 0, 1);
				String start_time = DateUtils.formatUtc(DateUtils.startOfDay(c), "yyyy-MM-dd HH:mm:ss");
				Map<String, String> params = new HashMap<String, String>();
				params.put("store_id", userStore.userStoreId);
				params.put("settle_status", String.valueOf(settleStatus));
				params.put("settle_start_time", start_time);
				params.put("settle_end_time", end_time);
				// Example: first load sends page_index 0 and page_size 10; after one non-empty
				// page, onLoadMore sends page_index 1.
				params.put("page_index", pageIndex + "");
				params.put("page_size", pageSize + "");
				// The mode value comes back as requestCode and is matched by the switch in
				// onSuccess.
				HttpRequest.getInstance(getActivity()).setMethod("post").setUrl("http://store.nailshop.example/api/get_settlement_list_by_filter").addParams(params)
						.setMode(100000).setListener(this).execute();

			}
		}

	}

	@Override
	public void onSuccess(int status, int requestCode, String result, String url, Object params)
	{

		Logger.info(tag, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);

		progressDialog.dismiss();
		// Reset before the switch so every response, including an unmatched request code or a
		// rejected server code, stops the refresh state.
		listView.stopRefresh();
		listView.enableLoadMoreFooter();
		listView.disableLoadMore();
		progressView.hide();
		switch (requestCode)
		{
			case 100000: // 请求结算列表(未结算)

				SettlementNotyetEntity reseverEntity = new SettlementNotyetEntity(result);
				// Rows change only when handleResponseCode returns true.
				if (ErrorHandler.handleResponseCode(getActivity(), reseverEntity.code, reseverEntity.msg))
				{
					if (reseverEntity.settlementList == null || reseverEntity.settlementList.size() == 0)
					{
						listView.disableLoadMore();
						// An empty first page clears old rows and shows the empty message; an
						// empty later page keeps the rows and leaves load-more off.
						if (pageIndex == 0)
						{
							adapter.clearItems();
							refreshContainer.setFooterMessage(getActivity().getString(R.string.settlement_record_empty), R.drawable.ic_cat_empty);
						}

					}
					else
					{
						listView.setPullLoadEnable(true);
						if (pageIndex == 0)
						{
							// Example: a first page of 4 rows (fewer than 10) disables load-more;
							// a page of 10 keeps it on.
							if (reseverEntity.settlementList.size() < pageSize)
							{
								listView.setPullLoadEnable(false);
							}
							// Marked only on a first page, so the pull header reports the last
							// full reload.
							RefreshTimeUtil.markRefreshTime(getActivity(), tag);
							adapter.setItems(reseverEntity.settlementList);

						}
						else
						{
							adapter.addItems(reseverEntity.settlementList);
						}
						// Counts the page just shown, so the next onLoadMore requests the
						// following one.
						pageIndex++;
					}
				}
				break;
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String result)
	{

		Logger.info(tag, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		// pageIndex is not touched, so a retry asks for the same page again.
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

		// Going back to page 0 makes the next success replace the list instead of appending to it.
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

		// Header text is the time elapsed since markRefreshTime last ran under this tag.
		listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(getActivity(), tag), true);

	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();

	}

}
