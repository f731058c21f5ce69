/*
 * Lets the user pick business circles for appointment settings. It reads the already chosen
 * circles and a city name from the launching intent and posts the city to the server to get a map
 * from area names to circle names. It then fills an area list and a selectable circle grid from
 * that map, and returns the chosen names to the caller when the title's right button is pressed.
 * The selectedCircles list object is handed to both the selected-row adapter and the circle grid
 * adapter. onCreate must read the intent before initViews, and initViews must create the lists and
 * adapters before loadData triggers the response that fills them.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.renretec.manicure.entity.CircleEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.ListAdapterRows;
import com.renretec.manicure.ui.adapter.SelectableGridAdapter;
import com.renretec.manicure.ui.adapter.TextListAdapter;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 预约设置界面选择商圈
 */
public class AppointCircleActivity extends BaseActivity implements
        HttpRequest.ResponseListener, DefaultTitleView.OnTitleClickListener {
    private static final String TAG = AppointCircleActivity.class
            .getSimpleName();
    /* 地区列表 */
    private ListView areaList;
    /* 商圈列表 */
    private ListView circleList;
    /* 已经选择的商圈列表 */
    ListView selectedList;
    /* 地区列表适配器 */
    TextListAdapter areaAdapter;
    /* 商圈列表适配器 */
    SelectableGridAdapter circleAdapter;
    /* 已经选择的商圈列表适配器 */
    ListAdapterRows selectedAdapter;
    /* 地区名字 */
    List<String> areaNames;
    /* 商圈名字 */
    private List<String> circleNames;
    /* 已经选择圈名字 */
    List<String> selectedCircles;
    /* 传进来的商圈 */
    private String[] businessCircles;
    /* 城市名字 */
    private String cityName;
    /* 商圈实体对象 */
    CircleEntity circleEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 商圈
        businessCircles = getIntent().getStringArrayExtra("bundle_business_circle");
        // 城市名字
        cityName = getIntent().getStringExtra("city_name");
        // requestWindowFeature above is only accepted by Android before content is set, so it must
        // stay ahead of this line. initViews then needs businessCircles, and loadData needs
        // cityName, both read just above.
        setContentView(R.layout.activity_appoint_circle);
        initViews();
        loadData();
    }

    // 初始化控件
    @Override
    public void initViews() {

        DefaultTitleView title = (DefaultTitleView) findViewById(R.id.title);
        title.setTitleAndListener(R.string.appointment_setting, this);
        title.setRightText(this.getResources().getString(R.string.save));
        String[] bunsi = businessCircles;
        // 地区列表
        areaNames = new ArrayList<String>();
        // 商圈列表
        circleNames = new ArrayList<String>();
        // 已经选择圈们
        selectedCircles = new ArrayList<String>();
        // Without the extra, the selection simply starts empty. Each passed name is copied into a
        // new list, so the intent's array is not modified later.
        if (bunsi != null) {
            for (int i = 0; i < bunsi.length; i++)
                selectedCircles.add(bunsi[i]);
        }
        // 顶部已经选中的项目
        selectedList = (ListView) findViewById(R.id.lv_selected_circles);
        // 地区列表
        areaList = (ListView) findViewById(R.id.lv_area);
        // 商圈列表
        circleList = (ListView) findViewById(R.id.lv_circle);
        // The same selectedCircles object goes to this adapter and to the grid adapter below, so
        // both are built on one list rather than two copies.
        selectedAdapter = new ListAdapterRows(selectedCircles, this);
        // 地区列表适配器
        areaAdapter = new TextListAdapter(areaNames, this);
        // 商圈列表适配器
        circleAdapter = new SelectableGridAdapter(circleNames, selectedCircles, this);

        selectedList.setAdapter(selectedAdapter);
        areaList.setAdapter(areaAdapter);
        circleList.setAdapter(circleAdapter);

        // 隐藏滚动bar
        selectedList.setVerticalScrollBarEnabled(false);
        selectedList.setHorizontalScrollBarEnabled(false);
        areaList.setVerticalScrollBarEnabled(false);
        areaList.setHorizontalScrollBarEnabled(false);
        circleList.setVerticalScrollBarEnabled(false);
        circleList.setHorizontalScrollBarEnabled(false);

        // 去掉默认列表分隔线
        selectedList.setDividerHeight(0);
        circleList.setDividerHeight(0);

        // 去掉默认的选择效果
        selectedList.setSelector(android.R.color.transparent);
        areaList.setSelector(android.R.color.transparent);
        circleList.setSelector(android.R.color.transparent);

        // Area taps are wired on the ListView itself, while circle and selected-row taps are wired
        // through their adapters. Each listener receives this activity.
        areaList.setOnItemClickListener(new AppointCircleItemClickListener(this));
        circleAdapter.setOnItemClickListener(new CircleSelectListener(this));
        selectedAdapter.setListener(new SelectedCircleClickListener(this));

    }
    // 加载数据
    private void loadData() {
        requestAreaList();
    }
    // 请求商圈列表
    private void requestAreaList() {
        Map<String, String> params = new HashMap<String, String>();
        // cityName is null here when the launching intent had no city_name extra.
        params.put("city", cityName);
        // Mode 20013 tags the request so onSuccess can route its reply. setResponseClass makes the
        // parsed CircleEntity arrive as the response argument.
        HttpRequest.getInstance(this)
                .setUrl("http://app.example/mapi/get_business_area_list")
                .addParams(params).setMethod("post")
                .setResponseClass(CircleEntity.class)
                .setMode(20013)
                .setListener(this).execute();
    }

    /** 网络请求成功 */
    @Override
    public void onSuccess(int status, int mode, String result, String cookie, Object response) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        hideLoading();
        switch (mode) {
            // 商圈列表
            case 20013:
                // The cast relies on setResponseClass(CircleEntity.class) in requestAreaList. The
                // lists change only when handleResponseCode accepts the code.
                circleEntity = (CircleEntity) response;
                /** 处理返回码 */
                if (ErrorHandler.handleResponseCode(this, circleEntity.code, null)) {
                    showCircleList();
                }
                break;
        }
    }
    // 显示商圈列表
    private void showCircleList() {
        // With a null map, nothing is cleared, and the lists keep whatever they showed before.
        if (circleEntity.mCircleMap != null) {
            // Areas appear in whatever order the map's key iterator yields them.
            Iterator<String> iter = circleEntity.mCircleMap.keySet().iterator();
            areaNames.clear();
            while (iter.hasNext()) {
                areaNames.add(iter.next());
            }
            // circleNames now holds the list taken from the map, or a new empty list when there
            // are no areas, not the one created in initViews().
            circleNames = areaNames.isEmpty() ? new ArrayList<String>()
                    : circleEntity.mCircleMap.get(areaNames.get(0));
            // The grid opens on the first area's circles. For example, keys A and B give areaNames
            // [A, B], and the grid shows A's circles with current selections marked from
            // selectedCircles.
            circleAdapter.setData(circleNames, selectedCircles);
            areaAdapter.setItems(areaNames);
        }
    }
    /** 网络请求失败 */
    @Override
    public void onFailure(int status, int mode, String result) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        hideLoading();
        /** 网络异常 */
        ActivityLauncher.showToast(this, R.string.net_error);
    }

    /**
     * Returns the selection under the same extra key that onCreate read, so the caller gets back
     * the format it sent. An empty selection shows a toast and leaves the screen open.
     */
    @Override
    public void onRightClick() {
        // 点击完成
        Intent intent = new Intent();
        //如果没有选中服务商圈，提示
        if (selectedCircles.size() != 0) {
            // Copies the list into an array in selection order, because the intent extra takes a
            // String array.
            String[] selected = new String[selectedCircles.size()];
            for (int i = 0; i < selectedCircles.size(); i++) {
                selected[i] = selectedCircles.get(i);
            }
            intent.putExtra("bundle_business_circle", selected);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ActivityLauncher.showToast(this,R.string.select_circle_service_plz);
        }
    }
}
