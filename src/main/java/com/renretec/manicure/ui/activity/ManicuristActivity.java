/*
 * Lists the manicurists of the current user's store in a pull-to-refresh list and lets the user
 * pick one. loadManicurists fetches pages with the store id, pageIndex and pageSize. onSuccess
 * then either replaces the list for the first page or appends to it, and advances pageIndex.
 * Pull-to-refresh resets pageIndex to 0 before fetching, while load-more fetches with the current
 * pageIndex. Tapping a row hands the chosen entry to the listener held by UserManager and closes
 * the screen.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.ManicurEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.ManicurAdapter;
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
 * 美甲师列表
 *
 */
public class ManicuristActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpRequest.ResponseListener, RefreshListView.RefreshListener{
    /**
     * TAG also serves as the key under which RefreshTimeUtil stores and reads this list's last
     * refresh time.
     */
    private static final String TAG = ManicuristActivity.class.getSimpleName();
    private DefaultTitleView titleView;
    private RefreshListViewContainer refreshContainer;
    private RefreshProgressView progressView;//刷新时的旋转图标
    private RefreshListView listView;
    private ManicurAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manicurist);
        this.initViews();
    }


    @Override
    protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);
        refreshContainer = (RefreshListViewContainer) findViewById(R.id.refresh_listview_container);
        progressView = refreshContainer.getRefreshProgressView();
        listView = refreshContainer.getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
        listView.setDividerHeight(CommonUtils.dpToPx(this, 1));
        // Load-more starts off. onSuccess switches it on only when a first page of 10 or more
        // items arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        adapter = new ManicurAdapter(this);
        listView.setAdapter(adapter);
        listView.setRefreshListener(this);
        listView.setOnItemClickListener(this);
        
        titleView.setTitle(R.string.manicurist);
        titleView.setOnTitleClickListener(new ManicuristTitleListener(this));
        loadManicurists();
    }
        
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position 0 is skipped and position n maps to item n - 1, so list positions run one ahead
        // of adapter items. For example, tapping position 3 selects getItems().get(2).
        if(adapter.getCount() > 0 && position > 0) {
            if(UserManager.getInstance().getListener() != null) {
                UserManager.getInstance().getListener().onSelected((ManicurEntity.Manicur) adapter.getItems().get(position - 1));
            }
        }
        // The screen closes on every tap, whether or not a manicurist was passed to the listener.
        this.finish();
    }

    
    @Override
    public String getPageName() {
        return ManicuristActivity.class.getSimpleName();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes onSuccess treat the response as the first page and replace the
        // items instead of appending them.
        pageIndex = 0;
        loadManicurists();
    }


    @Override
    public void onLoadMore() {
        // No reset here: pageIndex already points at the next page, because onSuccess incremented
        // it after the last non-empty response.
        loadManicurists();
    }


    @Override
    public void onPullStart() {
        // The header shows how long ago the list was last refreshed, using the time marked under
        // TAG in onSuccess.
        listView.setHeaderText(RefreshTimeUtil.getRelativeTimeText(this, TAG), true);
    }
    
    private void loadManicurists() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
        // The current pageIndex is sent as a decimal string, so the first request carries "0".
        params.put("page_index", "" + pageIndex);
        params.put("page_size", "" + pageSize);
        HttpRequest.getInstance(this)
        .setUrl("http://mapp.nailmall.example/mapi/get_store_manicurists")
        .addParams(params)
        .setMethod("post")
        .setMode(40006)
        .setListener(this)
        .execute();
    }

    @Override
    public void onSuccess(int statusCode, int requestMode, String responseString, String url, Object extData) {
        Logger.info(TAG, "status:" + statusCode + ", requestCode:" + requestMode + ", result:" + responseString);
        progressView.hide();
        switch(requestMode) {
        case 40006://请求美甲师列表
            // Only the response for request mode 40006 is parsed; any other mode is ignored once
            // the spinner is hidden.
            ManicurEntity manicurEntity = (ManicurEntity) EntityFactory.createEntity(responseString, 19);
            // A code other than 1 leaves the list, footer and pageIndex unchanged and does not
            // stop the refresh header.
            if(manicurEntity.code == 1) {
                listView.stopRefresh();
                listView.enableLoadMoreFooter();
                progressView.hide();
                if(manicurEntity.manicurList == null || manicurEntity.manicurList.size() == 0) {//返回数目为空
                    // An empty first page clears the list and footer. An empty later page means
                    // everything is loaded, so load-more is turned off and pageIndex stays put.
                    if(pageIndex == 0) {//无数据
                        adapter.clearItems();//清空数据
                        refreshContainer.clearFooterText();
                    } else {//数据已加载完全
                        listView.setPullLoadEnable(false);
                    }
                } else {//返回数目不为空
                    listView.setPullLoadEnable(true);
                    if(pageIndex == 0) {//首页
                        // For example, a first page of 7 items is shown with load-more off. A
                        // first page of 10 items leaves it on, and the next request sends
                        // page_index 1.
                        if(manicurEntity.manicurList.size() < 10) {//数目少于分页最少个数，不显示加载更多提示
                            listView.setPullLoadEnable(false);
                        } 
                        // The refresh time is stamped only on a non-empty first page, so the
                        // header's relative time reflects the last full reload.
                        RefreshTimeUtil.markRefreshTime(this, TAG);
                        adapter.setItems(manicurEntity.manicurList);
                    } else {//加载更多
                        adapter.addItems(manicurEntity.manicurList);
                    }
                    // pageIndex advances only after a non-empty page, for example from 0 to 1
                    // after the first page, so the next onLoadMore asks for the following page.
                    pageIndex ++;
                }
            }
            break;
        }
    }

    @Override
    public void onFailure(int statusCode, int requestMode, String responseString) {
        Logger.info(TAG, "status:" + statusCode + ", requestCode:" + requestMode + ", result:" + responseString);
        // A failure only hides the spinner and stops the refresh; the list and pageIndex keep their values.
        progressView.hide();
        listView.stopRefresh();
    }
    
}
