/*
 * Lists the manicurist binding requests for the current user's store, page by page, in a
 * pull-to-refresh list. loadAuditList posts the store id, pageIndex and a fixed page size of 10
 * with request mode 40006. onSuccess replaces the adapter data for page 0 or appends it for later
 * pages, then advances pageIndex. Pull-to-refresh and the adapter callbacks onUnbind and onAudit
 * each reset pageIndex to 0 and reload, so after any change the list is rebuilt from the first
 * page.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.ManicurManageEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.ManicuristManagerAdapter;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 美甲师管理
 * 
 */
public class ManicuristManagerActivity extends BaseActivity implements
		HttpRequest.ResponseListener, ManicuristManagerAdapter.ManicuristManageListener, RefreshListView.RefreshListener {
	private static final String TAG = ManicuristManagerActivity.class
			.getSimpleName();
	private ManicuristManagerAdapter adapter;
	private RefreshListViewContainer refreshContainer;
	private RefreshListView listView;
	private RefreshProgressView progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manicurist_manager);
		initViews();
	}

	@Override
	protected void initViews() {

		DefaultTitleView titleView = (DefaultTitleView) findViewById(R.id.title);
		titleView.setOnTitleClickListener(this);
		titleView.setTitle("美甲师管理");

		refreshContainer = (RefreshListViewContainer) findViewById(R.id.refreshlistviewcontainer);
		progressView = refreshContainer.getRefreshProgressView();
		listView = refreshContainer.getListView();
		listView.setDivider(getResources().getDrawable(
				R.drawable.list_divider));
		listView.setDividerHeight(CommonUtils.dpToPx(this, 1));
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		// This later call with 20 replaces the 1 dp height set just above, so rows end up 20
		// pixels apart.
		listView.setDividerHeight(20);
		adapter = new ManicuristManagerAdapter(this);
		listView.setAdapter(adapter);
		// The adapter reports unbind and audit actions back through onUnbind and onAudit.
		adapter.setListener(this);
		listView.setRefreshListener(this);

		this.loadAuditList();
	}

	
	private void loadAuditList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id",UserManager.getInstance().getUserInfo().userStoreId);
		params.put("page_index", pageIndex + "");
		// The page size is the literal "10" rather than pageSize.
		params.put("page_size", "10");
		HttpRequest.getInstance(this)
				.setUrl("http://store.nailmall.example/api/get_manicurist_audit_list")
				.addParams(params)
				.setMethod("post")
				.setMode(40006)
				.setListener(this)
				.execute();
	}

	@Override
	public String getPageName() {
		return ManicuristManagerActivity.class.getSimpleName();
	}

	@Override
	public void onSuccess(int statusCode, int requestCode, String responseString, String url, Object extData) {
		Logger.info(TAG, "status:" + statusCode + ", requestCode:" + requestCode + ", result:" + responseString);
		// The refresh header is stopped for every response, whatever code it carries.
		listView.stopRefresh();
		progressView.hide();
		switch (requestCode) {
		case 40006:

			ManicurManageEntity manicurEntity = (ManicurManageEntity) EntityFactory.createEntity(responseString, 24);
			if (manicurEntity.code == 1) {
				if (manicurEntity.manicurList == null || manicurEntity.manicurList.size() == 0) {// 返回数目为空
					if (pageIndex == 0) {// 无数据
						// An empty first page empties the adapter so that entries from an earlier
						// load do not remain.
						adapter.clearAllData();// 清空数据
					} else {// 数据已加载完全
						listView.setPullLoadEnable(false);
					}
				} else {// 返回数目不为空
					listView.setPullLoadEnable(true);
					if (pageIndex == 0) {// 首页
						// The first-page threshold is 5 although 10 are requested, so a first page
						// of 5 to 9 items still leaves load-more on. For example, 3 items turn it
						// off and 6 leave it on.
						if (manicurEntity.manicurList.size() < 5) {// 数目少于分页最少个数，不显示加载更多提示
							listView.setPullLoadEnable(false);
						}
						RefreshTimeUtil.markRefreshTime(this, TAG);
						adapter.setDataList(manicurEntity.manicurList);
					} else {// 加载更多
						adapter.addDataList(manicurEntity.manicurList);
					}
					// pageIndex advances only after a non-empty page, so onLoadMore then requests
					// the next one.
					pageIndex++;
				}
			}
			break;

		}
	}

	@Override
	public void onFailure(int statusCode, int requestCode, String responseString) {
		// Failure logs and stops the refresh header and spinner.
		Logger.info(TAG, "status:" + statusCode + ", requestCode:" + requestCode + ", result:" + responseString);
		listView.stopRefresh();
		progressView.hide();
	}

	@Override
	public void onUnbind() {
		// 未绑定美甲师被点击了...
		pageIndex = 0;
		// Resetting pageIndex before the reload makes onSuccess replace the whole list, so the
		// changed binding shows from the first page.
		this.loadAuditList();
	}

	@Override
	public void onAudit() {
		// 绑定状态变为已审核
		pageIndex = 0;
		// Same reset-and-reload as onUnbind, so the audited entry is shown with its new state.
		this.loadAuditList();
	}

	@Override
	public void onPullStart() {
		listView.setHeaderText(
				RefreshTimeUtil.getRelativeTimeText(this, TAG), true);
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		this.loadAuditList();
	}

	@Override
	public void onLoadMore() {
		// Uses the pageIndex left by the last non-empty response, so it fetches the page after
		// those already shown.
		this.loadAuditList();

	}

}
