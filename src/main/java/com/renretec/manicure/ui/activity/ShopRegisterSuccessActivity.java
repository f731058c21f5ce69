/*
 * Shows the confirmation page after a shop is registered, with its title set from the create_store
 * string and an image that acts as the button into the seller's store. Before building views it
 * reads the StoreInfo passed under "store_info", and it passes this activity to the listeners that
 * handle title and image clicks.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;

/**
 * 门店注册成功页面。
 */
public class ShopRegisterSuccessActivity extends BaseActivity {
    private DefaultTitleView titleView;//标题
    private ImageView storeImage;//进入我的门店按钮
    StoreInfo storeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_register_success);
        storeInfo = (StoreInfo) getIntent().getSerializableExtra("store_info");
        initViews();
    }

    @Override
    protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);
        titleView.setTitle(getString(R.string.create_store));
        titleView.setOnTitleClickListener(new SuccessTitleListener(this));

        storeImage = (ImageView) findViewById(R.id.img_look_my_store);
        storeImage.setOnClickListener(new OpenMainClickListener(this));
    }

    @Override
    public String getPageName() {
        return ShopRegisterSuccessActivity.class.getSimpleName();
    }

}
