/*
 * Shows the device's photo albums in a list that cannot be pulled to refresh. PhotoAlbumLoader
 * fills it through PhotoAlbumLoadListener, and helper listener objects handle title and row
 * clicks. Intent extras for image count, send-style mode and store creation are kept on the
 * activity. The activity registers with EventDispatcher in onCreate and unregisters in onDestroy,
 * closing itself when index 17 is dispatched. When a screen started with request code 207 returns
 * OK, its data is passed back to this activity's caller.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.PhotoAlbumAdapter;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.PhotoAlbumLoader;

/**
 * 相册列表
 */
public class PhotoAlbumActivity extends BaseActivity implements EventDispatcher.IndexListener {

    private DefaultTitleView titleView; // 标题
    private RefreshListView listView; // 列表视图
    /**
     * Package-private, like the fields below, so classes in this package can reach them through
     * the activity.
     */
    PhotoAlbumAdapter adapter; // 适配器
    ProgressBar progressBar; // 进度条
    boolean sendStyle;
    int imagesQuantity;
    Boolean createStore; // 创建门店

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        // Missing extras fall back to 0 and false, so a plain launch picks images with no special
        // mode.
        if (getIntent() != null) {
            imagesQuantity = getIntent().getIntExtra(
                    "style_images_quantity", 0);
            sendStyle = getIntent().getBooleanExtra("send_style",
                    false);
            createStore = getIntent().getBooleanExtra(
                    "create_store", false);
        }
        // Registered before initViews so that an index event fired during loading can still close
        // the screen; the matching removal is in onDestroy.
        EventDispatcher.getInstance().addIndexListener(this);
        initViews();
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);
        listView = (RefreshListView) findViewById(R.id.refresh_listview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        titleView.setTitle(R.string.album);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        adapter = new PhotoAlbumAdapter(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);

        titleView.setOnTitleClickListener(new PhotoAlbumTitleListener(this));
        // Albums arrive through the listener rather than being returned here, so the adapter
        // starts out empty.
        PhotoAlbumLoader.getInstance(this).loadAlbums(
                new PhotoAlbumLoadListener(this));
        listView.setOnItemClickListener(new PhotoAlbumItemClickListener(this));
    }

    @Override
    public void onIndexChanged(int index) {
        if (index == 17) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 207:
            if (resultCode == RESULT_OK) {
                // -1 is the value of RESULT_OK, so the caller sees success together with the
                // returned data.
                setResult(-1, data);
                finish();
            }
            break;
        }
    }

    @Override
    public String getPageName() {
        return PhotoAlbumActivity.class.getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeIndexListener(this);
    }

}
