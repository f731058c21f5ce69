/*
 * Shows the user's system notifications as a paged pull-to-refresh list and marks single
 * notifications as read. loadNotifications posts a page request with mode 60002, and markAsRead
 * posts a read request with mode 60004. Both report back to onSuccess or onFailure on this
 * fragment, which switch on the mode. A list reply either replaces the adapter rows (first page)
 * or appends to them, after each item is copied into the row type the adapter shows. pageIndex is
 * the shared paging state: it is the page sent in the next request, and it advances only after a
 * non-empty page.
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.NotificationEntity;
import com.renretec.manicure.entity.SystemNotificationEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.image.HttpRequest.ResponseListener;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.adapter.NotificationAdapter;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息Tab
 */
public class SystemNotificationFragment extends Fragment implements ResponseListener {

    /**
     * This value appears in log lines and is also passed to RefreshTimeUtil.markRefreshTime whenever the first page
     * arrives. Changing it changes that argument.
     */
    static final String TAG = MessageFragment.class.getSimpleName();

    /** 整个界面的根布局 */
    private View rootView;
    /** 下拉刷新容器 */
    private RefreshListViewContainer refreshContainer;
    /** 请求进度遮罩条 */
    private RefreshProgressView progressView;
    /** 下拉刷新列表 */
    RefreshListView listView;
    /** 信息列表适配器 */
    NotificationAdapter adapter;

    /** 当前页数 */
    protected int pageIndex = 0;
    /** 每页数量 */
    protected int pageSize = 10;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. initViews looks its views up in rootView, so rootView must be
        // assigned first.
        rootView = inflater.inflate(R.layout.fragment_system_message, null);
        initViews();
        return rootView;
    }

    /**
     * 初始化布局
     */
    protected void initViews() {
        refreshContainer = (RefreshListViewContainer) rootView.findViewById(R.id.refresh_listview_container);
        progressView = refreshContainer.getRefreshProgressView();

        listView = refreshContainer.getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        // The divider is 1 dp converted to pixels through the parent fragment's activity, so this
        // fragment is expected to sit inside another fragment.
        listView.setDividerHeight(CommonUtils.dpToPx(getParentFragment().getActivity(), 1.0F));
        // Loading more starts off; onSuccess turns it on once a page arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        adapter = new NotificationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * 标记消息已阅读
     *
     * @param notificationId
     *            消息id
     */
    final void markAsRead(final int notificationId) {
        // Without a logged-in user id, no request is made.
        if (TextUtils.isEmpty(AccountPreferences.getInstance(getActivity()).getUserId())) {
            ActivityLauncher.startActivityForResult(getActivity(), LoginActivity.class, 102);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("noti_id", notificationId + "");

        // Mode 60004 sends the reply to the mark-as-read case in onSuccess.
        HttpRequest.getInstance(getActivity()).setUrl("http://shop.example/api/read_one_user_notification").addParams(params).setMethod("post")
                .setMode(60004).setListener(SystemNotificationFragment.this).execute();

    }

    /**
     * 加载系统通知信息
     */
    public void loadNotifications() {
        // Same login check as markAsRead: an empty user id opens the login screen with request
        // code 102 and sends nothing.
        if (TextUtils.isEmpty(AccountPreferences.getInstance(getActivity()).getUserId())) {
            ActivityLauncher.startActivityForResult(getActivity(), LoginActivity.class, 102);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("noti_type", "0");
        // pageIndex is sent as it is. Starting from 0, the first call fetches page 0, and each
        // later call fetches the page after the last non-empty one.
        params.put("page_index", pageIndex + "");
        params.put("page_size", pageSize + "");

        HttpRequest.getInstance(getActivity()).setUrl("http://shop.example/api/get_user_notifications").addParams(params).setMethod("post")
                .setMode(60002).setListener(SystemNotificationFragment.this).execute();
    }

    @Override
    public void onSuccess(int type, int requestCode, String result, String url, Object staticPage) {
        Logger.info(TAG, "status:" + type + ", requestCode:" + requestCode + ", result:" + result);

        switch (requestCode) {

        // request system notification list
        case 60002:

            // Every list reply, valid or not, first stops the refresh animation, hides the
            // progress overlay and adjusts the load-more footer before the result is checked.
            listView.stopRefresh();
            listView.enableLoadMoreFooter();
            listView.disableLoadMore();
            progressView.hide();
            SystemNotificationEntity systemNotifications = new SystemNotificationEntity(result);

            if (ErrorHandler.handleResponseCode(getActivity(), systemNotifications.code, systemNotifications.msg)) {

                // A null or empty list does not advance pageIndex. On the first page it also
                // clears old rows and shows the empty message; on a later page it only stops
                // further loading.
                if (null == systemNotifications.notificationList || 0 == systemNotifications.notificationList.size()) {
                    listView.disableLoadMore();

                    if (0 == pageIndex) {
                        adapter.clearItems();
                        refreshContainer.setFooterMessage(getString(R.string.no_system_notification), R.drawable.ic_cat_empty);
                    }
                } else {
                    listView.setPullLoadEnable(true);

                    if (0 == pageIndex) {
                        // A short first page means there is nothing more to load. With pageSize
                        // 10, a page of 7 items turns pull-load off again, while 10 items leave it
                        // on and pageIndex becomes 1 for the next request.
                        if (systemNotifications.notificationList.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        }

                        // The refresh time is recorded under TAG for the first page only.
                        RefreshTimeUtil.markRefreshTime(getActivity(), TAG);

                        adapter.setItems(toNotifications(systemNotifications.notificationList));
                    } else {
                        // Later pages are appended and keep pull-load on even when shorter than
                        // pageSize; the next page, if it comes back empty, is what stops loading.
                        adapter.addItems(toNotifications(systemNotifications.notificationList));
                    }

                    pageIndex++;
                }
            }
            break;

        // mark system notification as read
        case 60004:
            // Parsed only so ErrorHandler can handle a failure. A success changes nothing on
            // screen.
            BaseEntity readOneNotification = new BaseEntity(result);

            if (!ErrorHandler.handleResponseCode(getActivity(), readOneNotification.code, readOneNotification.msg)) {
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(int type, int requestCode, String result) {
        // onFailure does not check requestCode, so a failed mark-as-read request also stops the
        // refresh and shows the network error or the toast.
        Logger.info(TAG, "status:" + type + ", requestCode:" + requestCode + ", result:" + result);
        listView.stopRefresh();
        progressView.hide();
        // With no rows on screen the container shows its network error view; otherwise the
        // existing rows stay and only a toast appears.
        if (0 == adapter.getCount()) {
            refreshContainer.showNetError();
        } else {
            ActivityLauncher.showToast((Context) getActivity(), R.string.net_error);
        }
    }

    public String getPageName() {
        return SystemNotificationFragment.class.getSimpleName();
    }

    /**
     * NotificationAdapter shows NotificationEntity.Notification rows, so each system notification
     * is copied into one.
     */
    private List<NotificationEntity.Notification> toNotifications(List<SystemNotificationEntity.SystemNotification> list) {
        // Notification is an inner class of NotificationEntity, so a single holder instance is
        // created only to construct every row through holder.new.
        NotificationEntity holder = new NotificationEntity();
        List<NotificationEntity.Notification> rows = new ArrayList<NotificationEntity.Notification>();
        for (SystemNotificationEntity.SystemNotification item : list) {
            NotificationEntity.Notification row = holder.new Notification();
            // The int id becomes a string, so 42 becomes "42".
            row.notiId = String.valueOf(item.notiId);
            row.notiType = item.notiType;
            row.notiTitle = item.notiTitle;
            row.notiContent = item.notiContent;
            row.hasReaded = item.isRead;
            row.createTime = item.createTime;
            rows.add(row);
        }
        return rows;
    }
}
