/*
 * Shows a pull-to-refresh list of banners from the "channel_3" slide channel and opens
 * NailCourseDetailActivity with the tapped banner. initViews wires the list, adapter and
 * listeners, then calls loadBanners for the first page. On its first call, loadBanners reads a
 * cached BannerEntity through CacheUtils and always posts a request; both use mode 20004, and
 * their results fill the adapter in onResult and onSuccess. pageIndex is reset by onRefresh,
 * advanced by onSuccess, sent by loadBanners and read by onFailure to tell a first-page failure
 * from a later one.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.dao.CacheUtils;
import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.BannerAdapter;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.ApiUrls;
import com.renretec.manicure.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 美甲课程
 */
public class StoreBooksActiity extends BaseActivity implements AdapterView.OnItemClickListener, CacheUtils.Callback, HttpRequest.ResponseListener, RefreshListView.RefreshListener {

    /**
     * Besides logging, this is the key under which the last successful refresh time is stored and
     * read back.
     */
    private static final String logTag = StoreBooksActiity.class.getSimpleName();
    private BannerAdapter adapter;
    private RefreshListView listView;
    private RefreshListViewContainer listViewContainer;
    private RefreshProgressView progressView;
    /**
     * Empty until the first loadBanners call sets it, so its presence means the cache has already
     * been read once.
     */
    private String signedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_books);
        initViews();
    }

    @Override
    protected void initViews() {
        listViewContainer = (RefreshListViewContainer) findViewById(R.id.refresh_listview_container);
        listView = listViewContainer.getListView();
        progressView = listViewContainer.getRefreshProgressView();
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        listView.setDividerHeight(1);
        listView.setRefreshListener(this);
        adapter = new BannerAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Loads the first page immediately; later loads come only from the refresh listener
        // callbacks.
        loadBanners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and position - 1 indexes the adapter, so list positions run one
        // ahead of item indexes; e.g. position 1 opens item 0 and position getCount() opens the
        // last item.
        if (position > 0 && position <= adapter.getCount()) {
            Bundle extras = new Bundle();
            extras.putSerializable("banner_entity", (Serializable) adapter.getItems().get(position - 1));
            ActivityLauncher.startActivity(this, NailCourseDetailActivity.class, extras);
        }
    }


    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }


    // Http 数据加载接口
    // /////////////////////////////////////////////////////////////////////////////////////////////////////////


    private void loadBanners() {
        // page_index and page_size are sent as strings; after a refresh pageIndex is 0, so the
        // first page is requested.
        Map params = new HashMap();
        params.put("banner_type", "slide");
        params.put("channel", "channel_3");
        params.put("page_index", pageIndex + "");
        params.put("page_size", pageSize + "");
        // The cache read runs only on the first call, so refreshes and load-more requests go
        // straight to the network.
        if (TextUtils.isEmpty(signedUrl)) {
            signedUrl = ApiUrls.buildUrl("http://api.example/mapi/get_banners", null);
            CacheUtils.loadObjectAsync(this, signedUrl, 20004, BannerEntity.class, this);
        }
        // The request is sent on every call, even when cached items were just shown, so the
        // network result can replace them.
        HttpRequest.getInstance(this)
                .setMethod("post")
                .setUrl("http://api.example/mapi/get_banners")
                .addParams(params)
                .setMode(20004)
                .setResponseClass(BannerEntity.class)
                .setListener(this)
                .execute();
    }

    /**
     * 读取缓存对象的回调方法
     *
     * @param mode      请求码
     * @param object    缓存对象, 可能为null
     */
    @Override
    public void onResult(int mode, Object object) {
        // Only the cache callback reaches this method; a null object leaves the list as it is.
        progressView.hide();
        switch (mode) {
            case 20004:
                // 如果缓存不为null, 显示缓存
                BannerEntity bannerEntity = (BannerEntity) object;
                if (bannerEntity != null) {
                    adapter.setItems(bannerEntity.bannerList);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 请求成功的回调方法
     *
     * @param status       状态码
     * @param mode         请求码
     * @param errorMessage 返回的结果
     * @param url          请求的url
     * @param object       解析完成的对象
     */
    @Override
    public void onSuccess(int status, int mode, String errorMessage, String url, Object object) {
        Logger.info(logTag, "status:" + status + ", requestCode:" + mode + ", result:" + errorMessage);
        progressView.hide();
        switch (mode) {
            case 20004:
                listView.stopRefresh();
                // The refresh header is stopped and the footer re-enabled before the response code
                // is checked, so both happen even when code is not 1.
                listView.enableLoadMoreFooter();
                BannerEntity entity = (BannerEntity) object;
                if (entity.code == 1) {
                    if (entity.bannerList != null && entity.bannerList.size() != 0) {
                        // Page 0 replaces the adapter contents (a refresh), while any later page
                        // is appended to the existing rows.
                        if (pageIndex == 0) {
                            this.adapter.setItems(entity.bannerList);
                            // 刷新成功，记录刷新时间
                            RefreshTimeUtil.markRefreshTime(this, logTag);
                            // A first page of fewer than 6 items is taken as the whole list; e.g.
                            // 4 banners set the items, turn off load-more and leave pageIndex at
                            // 1.
                            if (entity.bannerList.size() < 6)
                                listView.setPullLoadEnable(false);
                        } else
                            this.adapter.addItems(entity.bannerList);
                        // Only a non-empty page advances pageIndex, so an empty page repeats the
                        // same index if loaded again.
                        pageIndex++;
                    } else {
                        // 没有更多数据的时候
                        if (pageIndex == 0) {
                            // An empty first page leaves the list as it was and only clears the
                            // footer text; an empty later page ends load-more.
                            listViewContainer.clearFooterText();
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 请求失败的回调方法
     *
     * @param status       错误码
     * @param mode         请求码
     * @param errorMessage 错误信息
     */
    @Override
    public void onFailure(int status, int mode, String errorMessage) {
        Logger.info(logTag, "status:" + status + ", requestCode:" + mode + ", result:" + errorMessage);
        progressView.hide();
        switch (mode) {
            case 20004:
                // After pages have loaded, a failure only ends the load-more spinner and keeps the
                // rows. A first-page failure stops the refresh header and shows the network error
                // in the footer.
                if (pageIndex > 0) {
                    listView.stopLoadMore();
                } else {
                    listView.stopRefresh();
                    listView.setFooterText(getString(R.string.net_error), 0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 加载最新数据
     */
    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next successful response replace the list rather than append to
        // it.
        pageIndex = 0;
        loadBanners();
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {
        // Requests the page at the current pageIndex, which onSuccess has already advanced past
        // the last page received.
        loadBanners();
    }

    @Override
    public void onPullStart() {
        // Shows how long ago the last successful first-page load was, using the time
        // markRefreshTime saved under logTag.
        listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(this, logTag), true);
    }

}
