/*
 * Shows a paged list of one notification type, chosen by the "notification_type" intent extra (0,
 * 1 or 2, default 2), and marks single notifications as read. onCreate reads the type before
 * initViews, because initViews uses it for the title and then calls loadNotifications at once.
 * Both requests go through the HttpRequest singleton with this activity as listener, and onSuccess
 * tells them apart by the mode values 1300001 (list) and 60004 (mark read). pageIndex2 is the
 * paging state shared by loadNotifications and onSuccess: 0 means the next response replaces the
 * list, and every non-empty page moves it on by one. Without a stored user id, both requests are
 * replaced by opening LoginActivity with request code 102.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.CacheUtils;
import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.NotificationEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.NotificationAdapter;
import com.renretec.manicure.ui.view.TitleWithBackView;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity shows received notifications
 * 
 */
public class BaseNotificationActivity extends BaseActivity implements
		HttpRequest.ResponseListener {

	/**
	 * Used as the log tag and also as the key passed to RefreshTimeUtil.markRefreshTime when a
	 * first page loads.
	 */
	static final String logTag = BaseNotificationActivity.class
			.getSimpleName();

	/**
	 * The type of the notification, for example,system notification.
	 */
	private int notificationType;

	/**
	 * ListView container
	 */
	private RefreshListViewContainer container;

	/**
	 * Progress view to hint the loading action.
	 */
	private RefreshProgressView progressView;

	/**
	 * The message list in listView.
	 */
	RefreshListView listView;

	/**
	 * The adapter for message list.
	 */
	NotificationAdapter notificationAdapter;

	/**
	 * The page index, start with 0
	 */
	protected int pageIndex2 = 0;

	/**
	 * Page size
	 */
	protected int pageSize2 = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no extra the default 2 applies, giving the order-notification title; the same
		// number is sent as noti_type when loading.
		this.notificationType = getIntent().getIntExtra("notification_type",
				2);

		setContentView(R.layout.activity_base_notification);

		initViews();
	}

	@Override
	protected void initViews() {
		TitleWithBackView titleView = (TitleWithBackView) findViewById(R.id.title);
		// A type other than 0, 1 or 2 leaves the title as the layout sets it.
		if (this.notificationType == 0) {
			titleView.setTitle(R.string.message_system_notification);
		} else if (this.notificationType == 1) {
			titleView.setTitle(R.string.message_appointment_notification);
		} else if (this.notificationType == 2) {
			titleView.setTitle(R.string.message_order_notification);
		}
		this.container = (RefreshListViewContainer) findViewById(R.id.refresh_listview_container);
		this.progressView = container.getRefreshProgressView();
		listView = container.getListView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight(CommonUtils.dpToPx(this, 1.0f));
		// Pull-to-load-more stays off until onSuccess gets a non-empty page and turns it on.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		notificationAdapter = new NotificationAdapter(this);
		listView.setAdapter(notificationAdapter);
		listView.setRefreshListener(new NotificationRefreshListener(this));
		listView.setOnItemClickListener(new NotificationClickListener(this));
		// The first load runs with pageIndex2 still 0, so its result replaces the adapter items
		// and is cached.
		loadNotifications();
	}

	/**
	 * Mark notification as read.
	 * 
	 * @param notiID
	 */
	void markNotificationRead(String notiID) {
		// An empty user id means no one is logged in, so LoginActivity opens instead of sending
		// the request.
		if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
			ActivityLauncher.startActivityForResult(this, LoginActivity.class,
					102);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		JSONArray notiIDList = new JSONArray();
		try {
			// Wraps the single id in a one-element JSON array, e.g. "abc" becomes ["abc"], which
			// is sent as the noti_id_list parameter.
			notiIDList.put(0, notiID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("noti_id_list", notiIDList.toString());
		// Mode 60004 is the value onSuccess switches on to treat this reply as a mark-read result.
		HttpRequest.getInstance(this)
				.setUrl("http://mapp.nailshop.example/sapi/notification/read").addParams(params)
				.setMethod("post")
				.setMode(60004)
				.setListener(this).execute();
	}

	public void loadNotifications() {
		// the user is not login and ask him to login for his notifications
		if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
			ActivityLauncher.startActivityForResult(this, LoginActivity.class,
					102);
			return;
		}
		// The notification type to load.
		Map<String, String> params = new HashMap<String, String>();
		// All three values are sent as strings; the first call sends page_index "0" and page_size
		// "10".
		params.put("noti_type", "" + this.notificationType);
		params.put("page_index", "" + this.pageIndex2);
		params.put("page_size", "" + this.pageSize2);
		HttpRequest.getInstance(this).setUrl("http://mapp.nailshop.example/sapi/notification/list")
				.addParams(params).setMethod("post")
				.setMode(1300001)
				.setListener(this).execute();
	}

	@Override
	public void onSuccess(int status, int requestCode, String result,
			String url, Object postData) {
		Logger.info(logTag, "status:" + status + ", requestCode:"
				+ requestCode + ", result:" + result);

		// requestCode carries the mode set on the request: 60004 for mark read and 1300001 for the
		// list.
		switch (requestCode) {
		case 60004:
			BaseEntity me = new BaseEntity(result);

			if (!ErrorHandler.handleResponseCode(this, me.code, me.msg)) {
			}
			break;
		case 1300001:
			// Refresh and progress indicators are stopped before parsing, so they end whether or
			// not the reply holds items.
			listView.stopRefresh();
			listView.enableLoadMoreFooter();
			listView.disableLoadMore();
			progressView.hide();
			NotificationEntity entity = new NotificationEntity(result);
			// Items are handled only when ErrorHandler accepts the response code; otherwise the
			// list is left as it was.
			if (ErrorHandler.handleResponseCode(this, entity.code, entity.msg)) {
				if (entity.notiList == null || entity.notiList.size() == 0) {// no
																				// messages
																				// or
																				// load
																				// all
																				// messages
					listView.disableLoadMore();
					// An empty first page clears old items and shows the empty footer. An empty
					// later page keeps what is shown, and pageIndex2 does not move.
					if (pageIndex2 == 0) {
						notificationAdapter.clearItems();
						container.setFooterMessage(
								getString(R.string.message_no_notification),
								R.drawable.ic_cat_empty);
					}

				} else {
					listView.setPullLoadEnable(true);
					// On a first page shorter than a full page, e.g. 7 items with pageSize2 10,
					// load-more is turned back off because nothing more can follow.
					if (pageIndex2 == 0) {
						if (entity.notiList.size() < pageSize2) {// no more
																	// messages
																	// or no
																	// messages
							listView.setPullLoadEnable(false);
						}
						RefreshTimeUtil.markRefreshTime(this, logTag);
						notificationAdapter.setItems(entity.notiList);
						// The raw JSON is cached under the request URL only for first pages.
						CacheUtils.saveCommonData(this, url, result);
					} else {
						// Pages after the first are appended to what the adapter already holds.
						notificationAdapter.addItems(entity.notiList);
					}
					// Moves on only after a non-empty page, so after three such pages the next
					// request asks for page_index 3.
					pageIndex2++;
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String result) {
		Logger.info(logTag, "status:" + status + ", requestCode:"
				+ requestCode + ", result:" + result);
		// On failure an empty list gets the full-screen network error view, while a list with
		// items keeps them and shows only a toast.
		listView.stopRefresh();
		progressView.hide();
		if (notificationAdapter.getCount() == 0) {
			container.showNetError();
		} else {
			ActivityLauncher.showToast(this, R.string.net_error);
		}
	}

	@Override
	public String getPageName() {
		return BaseNotificationActivity.class.getSimpleName();
	}

}
