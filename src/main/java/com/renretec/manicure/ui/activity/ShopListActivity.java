/*
 * Shows a paged, pull-to-refresh list of stores, filtered by an optional store name from the
 * launching intent, and opens ApplyEntryActivity for a tapped store. onCreate reads the extra,
 * wires the list and loads page 0. The first loadPage call also reads a cached copy of the same
 * query through CacheUtils, so rows can appear before the network answers. The cache callback
 * onResult and the network callback onSuccess both match on mode 20014. pageCount rises only after
 * a valid non-empty page and decides whether results replace or extend the adapter.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renretec.manicure.dao.CacheUtils;
import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.ShopEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.ShopListAdapter;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.ApiUrls;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ShopListActivity extends BaseActivity implements View.OnClickListener,
		CacheUtils.Callback, HttpRequest.ResponseListener, RefreshListView.RefreshListener {

    private RefreshListView listView;
    private ShopListAdapter adapter;
    /**
     * Index of the next page to request. onRefresh resets it to 0, and handleSuccess increments it
     * only after a valid non-empty page, so after a failed page the next load-more asks for the
     * same index again.
     */
    private int pageCount ;
    private RefreshProgressView progressView;
	private RefreshListViewContainer listViewContainer;
    private String storeName ;
    /**
     * Cache key built from the first request's URL and parameters. Once it is set, later loadPage
     * calls skip the cache read, so cached data is only read at startup.
     */
    private String requestUrl;
    /**
     * Last parsed response, from either the cache or the network; each callback overwrites it.
     */
    private ShopEntity shopEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        readIntentExtras();
        initViews();
        loadFirstPage();
    }

    private void readIntentExtras() {
        storeName = getIntent().getStringExtra("bundle_store_name");
    }

    @Override
    protected void initViews() {
        DefaultTitleView titleView = (DefaultTitleView)findViewById(R.id.title);
        titleView.setTitle("美甲师入驻");
        titleView.setOnTitleClickListener(this);

        listViewContainer = (RefreshListViewContainer) findViewById(R.id.refresh_listview_container);
        listView = listViewContainer.getListView();
        progressView = listViewContainer.getRefreshProgressView();
        listViewContainer.setListMargins(0, -1, 0, -1);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        adapter = new ShopListAdapter(this);
        listView.setAdapter(adapter);
        listView.setDivider(getResources().getDrawable(R.drawable.ic_shop_divider));
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(false);
        listView.setRefreshListener(this);
    }

    private void loadFirstPage() {
        loadPage(0);
    }

    /**
     * Builds the parameters for one page of 12 stores. store_name is added only when the extra was
     * non-empty, so with no name the search has no name filter. For example, pageIndex 2 sends
     * page_index "2".
     */
    private void loadPage(int pageIndex){
        Map<String, String> params = new HashMap<>();
        params.put("city", "全国");
        if(!TextUtils.isEmpty(storeName))
            params.put("store_name", storeName);
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_size", "12");
        // requestUrl is empty only on the first call, so the cache lookup runs once, keyed by the
        // parameters of page 0.
        if(TextUtils.isEmpty(requestUrl)) {
            requestUrl = ApiUrls.buildUrl("http://api.nailshop.example/mapi/search_store", params);
            CacheUtils.loadObjectAsync(this, requestUrl, 20014, ShopEntity.class, this);
        }
        Logger.logMap(params);
        // The network request runs on every call, whether or not the cache was read. Its reply
        // comes back to onSuccess or onFailure with the same mode value.
        HttpRequest.getInstance(this).setUrl("http://api.nailshop.example/mapi/search_store").addParams(params).setMethod("post").setMode(20014).setListener(this).execute();
    }

    @Override
    public void onResult(int requestId, Object entityObj) {
        Logger.logCaller("请求缓存成功");
        switch (requestId) {
            case 20014:
                progressView.hide();
                shopEntity = (ShopEntity) entityObj;
                if (shopEntity.storeList == null || shopEntity.storeList.size() == 0)
                    return;
                adapter.setItems(shopEntity.storeList);
                break;

        }
    }

    @Override
    public void onSuccess(int errorCode, int requestId, String resultJson, String url, Object extraData) {
        switch(requestId){
            case 20014:
                handleSuccess(resultJson,url);
                break;
        }
    }

    /**
     * Parses one network page, then either replaces the list (pageCount 0) or appends to it, and
     * saves the raw JSON to the cache.
     */
    private void handleSuccess(final String json,final String url) {
        Logger.logCaller("请求成功 : " + json);
        listView.stopRefresh();
        progressView.hide();
        shopEntity = new ShopEntity(json);
        // handleResponseCode returns whether the server code counts as success. On false, the
        // error view is shown only when no rows are listed yet; otherwise only the load-more
        // footer stops.
        boolean isValid = ErrorHandler.handleResponseCode(this, shopEntity.code, shopEntity.msg);
        if(isValid){
            if(shopEntity.storeList == null || shopEntity.storeList.size() == 0){ //网络返回无数据情况特殊处理
                // An empty first page clears any cached rows and shows the empty footer. An empty
                // later page means there is nothing more to fetch, so load-more is turned off.
                if(pageCount == 0) {
                    adapter.clearItems();
                    listViewContainer.setFooterMessage("", R.drawable.ic_cat_empty);
                }else{
                    listView.disableLoadMore();
                }
                return;
            }
            // Load-more is re-enabled for every non-empty page, since an earlier short first page
            // may have disabled it.
            listView.setPullLoadEnable(true);
            //采用分页方式加载数据(检查是否需要加载是否还有数据)
            if(pageCount == 0){//第一页
                // A first page of 7 or fewer stores is taken as the whole result and pull-to-load
                // is disabled. For example, 5 stores hide load-more, while 12 keep it.
                if(shopEntity.storeList.size() <= 7){
                    listView.setPullLoadEnable(false);
                }
                adapter.setItems(shopEntity.storeList);
                // Stores the refresh time under this class's simple name; onPullStart reads the
                // same key for the header text.
                RefreshTimeUtil.markRefreshTime(this, this.getClass().getSimpleName());
            }else { //以后每页
                adapter.addItems(shopEntity.storeList);
            }
            pageCount++;
            // Saved under the URL passed to onSuccess, once for each valid non-empty page.
            CacheUtils.saveCommonData(this, url, json);
        }else{
            if (adapter.getCount() == 0) {
                listViewContainer.showNetError();
            } else {
                listView.stopLoadMore();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, int eventCode, String resultJson) {
        Logger.logCaller("请求失败 : 错误码 : "+errorCode +" 请求码:" + eventCode+" 请求结果:"+resultJson);
        listView.stopRefresh();
        listView.enableLoadMoreFooter();
        progressView.hide();
        switch (eventCode) {
            case 20014:
                if (adapter.getCount() == 0) {
                    listViewContainer.showNetError();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes handleSuccess replace the list instead of appending to it.
        pageCount = 0;
        loadPage(pageCount);
    }

    @Override
    public void onLoadMore() {
        loadPage(pageCount);
    }

	private Bundle storeBundle;

	@Override
	public void onClick(View v) {
		// Title clicks also arrive here. Only a view carrying a tag opens the apply screen, and
		// the tag's string form is sent as store_id.
		if(v.getTag() != null) {
			storeBundle = new Bundle();
			storeBundle.putString("store_id", String.valueOf(v.getTag()));
			ActivityLauncher.startActivity(this, ApplyEntryActivity.class, storeBundle);
		}
	}

    @Override
    public void onPullStart(){
        // The header shows the time elapsed since the last first-page load recorded by
        // markRefreshTime.
        listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(this, this.getClass().getSimpleName()), true);
    }

}
