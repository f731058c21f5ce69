package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.a.PrefUtils;
import com.renretec.manicure.a.UserManager;
import com.renretec.manicure.c.HttpRequestBuilder;
import com.renretec.manicure.c.HttpRequestBuilder.HttpCallback;
import com.renretec.manicure.c.ResponseChecker;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.SystemNotificationEntity;
import com.renretec.manicure.f.DensityUtils;
import com.renretec.manicure.f.Logger;
import com.renretec.manicure.f.ToastUtils;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.adapter.NotificationAdapter;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统消息Tab
 */
public class SystemNotificationFragment extends Fragment implements HttpCallback {

    /**
     * This value appears in log lines and is also passed to PrefUtils.b whenever the first page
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
        // Requires this fragment to be nested in a parent fragment; otherwise getParentFragment()
        // is null and this line throws.
        listView.setDividerHeight(DensityUtils.a(getParentFragment().getActivity(), 1.0F));
        // Load-more stays off until a non-empty page has arrived.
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
        // With no value from UserManager.a(...).b(), no request is made.
        if (TextUtils.isEmpty(UserManager.a(getActivity()).b())) {
            ToastUtils.a(getActivity(), LoginActivity.class, 102);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("noti_id", notificationId + "");

        HttpRequestBuilder.a(getActivity()).a("http://shop.example/api/read_one_user_notification").a(params).b("post")
                .a(60004).a(SystemNotificationFragment.this).a();

    }

    /**
     * 加载系统通知信息
     */
    public void loadNotifications() {
        // Same guard as markAsRead: nothing is requested without that value.
        if (TextUtils.isEmpty(UserManager.a(getActivity()).b())) {
            ToastUtils.a(getActivity(), LoginActivity.class, 102);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("noti_type", "0");
        // With page_size 10, page_index 2 asks for the third page of ten.
        params.put("page_index", pageIndex + "");
        params.put("page_size", pageSize + "");

        HttpRequestBuilder.a(getActivity()).a("http://shop.example/api/get_user_notifications").a(params).b("post")
                .a(60002).a(SystemNotificationFragment.this).a();
    }

    @Override
    public void onResponse(int type, int requestCode, String result, String url, Object staticPage) {
        Logger.a(TAG, "status:" + type + ", requestCode:" + requestCode + ", result:" + result);

        switch (requestCode) {

        // request system notification list
        case 60002:

            listView.a();
            listView.b();
            listView.e();
            progressView.c();
            SystemNotificationEntity systemNotifications = new SystemNotificationEntity(result);

            if (ResponseChecker.a(getActivity(), systemNotifications.code, systemNotifications.msg)) {

                // A missing or empty list means there is no more data. On the first page the list
                // is cleared and the empty state is shown; on later pages the items already shown
                // stay.
                if (null == systemNotifications.notificationList || 0 == systemNotifications.notificationList.size()) {
                    listView.e();

                    if (0 == pageIndex) {
                        adapter.b();
                        refreshContainer.b(getString(R.string.no_system_notification), R.drawable.ic_cat_empty);
                    }
                } else {
                    // Enabled for any non-empty page. Only the first page turns it back off when
                    // it is short (7 < 10). A short later page leaves it on, and the next pull
                    // returns empty.
                    listView.setPullLoadEnable(true);

                    if (0 == pageIndex) {
                        if (systemNotifications.notificationList.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        }

                        PrefUtils.b(getActivity(), TAG);

                        adapter.a(systemNotifications.notificationList);
                    } else {
                        adapter.b(systemNotifications.notificationList);
                    }

                    // Advances only on a non-empty page, so the next load requests the following
                    // page.
                    pageIndex++;
                }
            }
            break;

        // mark system notification as read
        case 60004:
            // Parsed only so ResponseChecker can handle a failure. A success changes nothing on
            // screen.
            BaseEntity readOneNotification = new BaseEntity(result);

            if (!ResponseChecker.a(getActivity(), readOneNotification.code, readOneNotification.msg)) {
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(int type, int requestCode, String result) {
        Logger.a(TAG, "status:" + type + ", requestCode:" + requestCode + ", result:" + result);
        listView.a();
        progressView.c();
        // With no items, the container's own state replaces the list; with items shown, they stay
        // and only a toast appears.
        if (0 == adapter.getCount()) {
            refreshContainer.b();
        } else {
            ToastUtils.a((Context) getActivity(), R.string.net_error);
        }
    }

    public String getPageName() {
        return SystemNotificationFragment.class.getSimpleName();
    }
}
