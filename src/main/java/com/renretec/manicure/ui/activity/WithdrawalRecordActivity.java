/*
 * Shows the user's withdrawal records as a paged pull-to-refresh list. initViews wires the list,
 * the adapter and the refresh listener, shows the progress view and calls loadRecords. loadRecords
 * posts page_index and page_size with request mode 90004 and names this screen as the listener.
 * onSuccess parses the reply, replaces the items for page 0 or appends them for later pages, and
 * then advances pageIndex7. onFailure only resets the list state and shows a network-error toast.
 * Without a stored user id, loadRecords opens the login screen with request code 102, and a login
 * that yields a user id reloads from page 0.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.OutputFinanceEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.WithdrawalRecordAdapter;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现记录：分页显示提现申请及其状态
 */
public class WithdrawalRecordActivity extends BaseActivity implements HttpRequest.ResponseListener {

    final String TAG = WithdrawalRecordActivity.class.getSimpleName();

    RefreshListView listView;
    private RefreshListViewContainer listViewContainer;
    private RefreshProgressView progressView;
    private WithdrawalRecordAdapter adapter;

    /**
     * Zero-based index of the next page to request; it is advanced after each non-empty page and
     * reset to 0 on return from login.
     */
    int pageIndex7 = 0;
    /**
     * Page size sent to the server; a first page shorter than this means there is no second page.
     */
    private int pageSize7 = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        initViews();
    }

    @Override
    protected void initViews() {
        listViewContainer = (RefreshListViewContainer) findViewById(R.id.refresh_listview_container);
        listView = listViewContainer.getListView();
        progressView = listViewContainer.getRefreshProgressView();
        // Load-more stays off until a first page with data arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        listView.setDividerHeight(1);
        listView.setRefreshListener(new WithdrawalRefreshListener(this));
        adapter = new WithdrawalRecordAdapter(this);
        listView.setAdapter(adapter);
        progressView.showProgress();
        loadRecords();
    }

    /**
     * 加载第 pageIndex7 页的提现记录
     */
    void loadRecords() {
        // No request is made without a user id; the login result comes back to onActivityResult
        // under code 102.
        if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
            ActivityLauncher.startActivityForResult(this, LoginActivity.class, 102);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("page_index", pageIndex7 + "");
        params.put("page_size", pageSize7 + "");
        // The mode 90004 comes back as requestCode in onSuccess, which handles only that value.
        HttpRequest.getInstance(this).setMethod("post")
                .setUrl("https://secure.nailstore.example/api/finance/finance_output_list")
                .addParams(params)
                .setMode(90004)
                .setListener(this)
                .execute();
    }

    @Override
    public void onSuccess(int status, int requestCode, String result, String url, Object object) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
        // Whatever the reply, the refresh spinner, the load-more state and the progress view are
        // reset before the result is examined.
        listView.stopRefresh();
        listView.enableLoadMoreFooter();
        listView.disableLoadMore();
        progressView.hide();
        switch (requestCode) {
            case 90004:
                OutputFinanceEntity entity = new OutputFinanceEntity(result);
                // A reply rejected by handleResponseCode leaves the items and pageIndex7
                // unchanged.
                if (ErrorHandler.handleResponseCode(this, entity.code, entity.msg)) {
                    if (entity.outputFinanceList == null || entity.outputFinanceList.size() == 0) {
                        // An empty first page clears the list and shows the empty view; an empty
                        // later page only turns load-more off.
                        if (pageIndex7 == 0) {
                            adapter.clearItems();
                            progressView.showEmpty();
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    } else {
                        listView.setPullLoadEnable(true);
                        if (pageIndex7 == 0) {
                            // Example: with pageSize7 at 10, a first page of 7 records turns
                            // load-more back off, since there can be no second page.
                            if (entity.outputFinanceList.size() < pageSize7) {
                                listView.setPullLoadEnable(false);
                            }
                            RefreshTimeUtil.markRefreshTime(this, TAG);
                            // Page 0 replaces the items and records the refresh time under TAG;
                            // later pages are appended below.
                            adapter.setItems(entity.outputFinanceList);
                        } else {
                            adapter.addItems(entity.outputFinanceList);
                        }
                        // Advanced only after a non-empty page, so an empty, rejected or failed
                        // reply asks for the same page again next time.
                        pageIndex7++;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int status, int requestCode, String result) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
        listView.stopRefresh();
        listView.enableLoadMoreFooter();
        listView.disableLoadMore();
        progressView.hide();
        ActivityLauncher.showToast(this, R.string.net_error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the login actually produced a user id; a cancelled login leaves the
        // screen as it was.
        if (requestCode == 102 && !TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
            pageIndex7 = 0;
            loadRecords();
        }
    }

    @Override
    public String getPageName() {
        return WithdrawalRecordActivity.class.getSimpleName();
    }
}
