/*
 * Shows one store's details and lets a permitted user change its logo and map location, then save
 * them. On create, the store id from the intent labels the id row, a store request (mode 20009)
 * starts and the QR image loads. The store response fills storeInfo and the province, city,
 * district, latitude and longitude fields. Picking a logo (request 204) keeps imagePath and shows
 * a preview, and picking a location (request 203) replaces the five location fields. Save either
 * uploads imagePath first or sends the update (mode 10013) at once with the current logo, and a
 * successful update notifies listeners and closes the page.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.TextViewCommonItem;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CityRepository;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UploadManager;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺信息
 *
 */
public class EntityStoreInfoActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener, DefaultTitleView.OnTitleClickListener {
    private static final String TAG = EntityStoreInfoActivity.class.getSimpleName();
    
    /**
     * Read from the "store_id" extra and used as the key in every request and in the QR image URL.
     */
    private String storeId;
    
    private TextViewCommonItem logoItem;
    private TextViewCommonItem qrCodeItem;
    private TextViewCommonItem nameItem;
    private TextViewCommonItem idItem;
    private TextViewCommonItem addressItem;
    private TextViewCommonItem locationItem;
    private TextViewCommonItem cellphoneItem;
    private TextViewCommonItem telephoneItem;
    
    /**
     * Filled from the store's area string and coordinates, or replaced by the map chooser's
     * result; updateStore sends these fields rather than storeInfo's own location values.
     */
    private String province;
    private String city;
    private String district;
    private String latitude;
    private String longitude;
    
    /**
     * Set only after an accepted 20009 response; while it is null, save and updateStore do
     * nothing, so nothing can be saved before the store has loaded.
     */
    private StoreInfo storeInfo;
    
    /**
     * Local path of a newly picked logo; when it is non-empty, save uploads it before updating.
     * extras is rebuilt on every click.
     */
    private String imagePath;
    private Bundle extras;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_store_info);
        
        storeId = getIntent().getStringExtra("store_id");
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        DefaultTitleView titleView = (DefaultTitleView) findViewById(R.id.title);
        // Only userType 2 gets the save label; the matching check (below 2 is refused) guards
        // save, logo and location.
        if (UserManager.getInstance().getUserInfo().userType == 2) {
            titleView.setRightText(getString(R.string.save));
        }
        titleView.setTitleAndListener(R.string.store_info, this);
        logoItem = (TextViewCommonItem) findViewById(R.id.store_logo);
        nameItem = (TextViewCommonItem) findViewById(R.id.store_name);
        idItem = (TextViewCommonItem) findViewById(R.id.store_id);
        qrCodeItem = (TextViewCommonItem) findViewById(R.id.store_qr_code);
        addressItem = (TextViewCommonItem) findViewById(R.id.detail_address);
        locationItem = (TextViewCommonItem) findViewById(R.id.location);
        cellphoneItem = (TextViewCommonItem) findViewById(R.id.cellphone);
        telephoneItem = (TextViewCommonItem) findViewById(R.id.telephone);
        
        logoItem.setOnClickListener(this);
        qrCodeItem.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        locationItem.setOnClickListener(this);
        cellphoneItem.setOnClickListener(this);
        telephoneItem.setOnClickListener(this);
        
        // The address row shows up to five lines and hides its arrow. Its clicks, like those on
        // the name, cellphone and telephone rows, fall to the default branch of onClick and do
        // nothing.
        addressItem.getTvRight().setLines(5);
        addressItem.getIvRight().setVisibility(View.GONE);
        idItem.setTvRight(storeId);
    }
    
    /**
     * Both loads start together; the store request shows the loading indicator, and either of its
     * response callbacks hides it.
     */
    private void initData() {
        //获取店铺详细信息
        requestStoreInfo();
        //加载二维码
        loadQrCode();
    }
    
    /**
     * Load QR Code , Set ImageView Layout Params first. 
     */
    private void loadQrCode(){
    	// Sizes the detail image to 40dp square before loading, so the 300x300 QR image appears as
    	// a small thumbnail; the URL is the store id plus a size suffix.
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qrCodeItem.getIvDetail().getLayoutParams();
        params.width = CommonUtils.dpToPx(40.0F);
        params.height = CommonUtils.dpToPx(40.0F);
        qrCodeItem.getIvDetail().setLayoutParams(params);
        String url = "http://img.nailstore.example/image/getimage/image/qrcode/"+storeId+"_300_300";
        loadImage(qrCodeItem.getIvDetail(), url, 1);
    }

    /**
     * 获取店铺信息
     */
    private void requestStoreInfo(){
        // Mode 20009 tags the request so onSuccess can route the response to the store parser.
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeId);
        HttpRequest.getInstance(this)
                .setUrl("http://mapp.nailstore.example/mapi/get_one_store")
                .addParams(params)
                .setMethod("post")
                .setMode(20009)
                .setListener(this)
                .execute();
    }
    
    /**
     * 修改店铺信息
     */
    void updateStore(String url){
        // Sends the whole store record, not just the changed fields: name, address and phones come
        // from the loaded storeInfo, location from the activity fields, and the logo is whatever
        // url the caller passes.
        if(storeInfo!=null){
            Map<String, String> params = new HashMap<String, String>();
            params.put("store_id", storeId);
            params.put("store_logo", url);
            params.put("store_name", storeInfo.storeName);
            params.put("store_address", storeInfo.storeAddress);
            params.put("store_latitude", latitude);
            params.put("store_longitude", longitude);
            params.put("store_mobile_phone", storeInfo.storePhoneSecond);
            params.put("store_telephone", storeInfo.storePhoneFirst);
            // Example: province A, city B and district C give city "A-B" and area "A-B-C", the
            // same dash format that fillStoreInfo splits.
            params.put("city", province + "-" + city);
            params.put("area", province + "-" + city + "-" + district);
            params.put("map_vendor", "1");
            // geoID comes from the city lookup when it knows the city, else from the stored geo
            // id, and is left out when both are empty.
            if (!TextUtils.isEmpty(CityRepository.getInstance().getCityKeyCode(city))) {
            	params.put("geoID", CityRepository.getInstance().getCityKeyCode(city));
            } else if (!TextUtils.isEmpty(storeInfo.storeGeoId)) {
            	params.put("geoID", storeInfo.storeGeoId);
            }
            Logger.logMap(params);
            HttpRequest.getInstance(this)
                    .setUrl("http://mapp.nailstore.example/mapi/update_store")
                    .addParams(params)
                    .setMethod("post")
                    .setMode(10013)
                    .setListener(this)
                    .execute();
        }
    }

    @Override
    public void onRightClick() {
        if (UserManager.getInstance().getUserInfo().userType < 2) {
            ActivityLauncher.showToast(this, R.string.manicurist_modify_info);
            return;
        }
        // A newly picked image is uploaded first, and the upload callback is given this activity;
        // otherwise the update reuses the current logo URL. With neither a new image nor a loaded
        // storeInfo, the click does nothing.
        if(!TextUtils.isEmpty(imagePath)){
            UploadManager.uploadImage(this, "https://mapp.nailstore.example/mapi/postimage", imagePath, new EntityStoreInfoUploadCallback(this));
        } else if (storeInfo != null) {
            updateStore(storeInfo.storeLogo);
        }
    }
    
    @Override
    public void onClick(View view) {
        extras = new Bundle();
        switch (view.getId()) {
            case R.id.store_logo:
                if(!TextUtils.isEmpty(storeId)){
                    if (UserManager.getInstance().getUserInfo().userType < 2) {
                        ActivityLauncher.showToast(this, R.string.manicurist_modify_info);
                        return;
                    }
                    // Opens the picture screen in camera mode; the chosen path comes back under
                    // request 204.
                    extras.putBoolean("bundle_camera", true);
                    ActivityLauncher.startActivityForResult(this, TakePictureActivity.class, extras, 204, R.anim.fade_in, R.anim.fade_out);
                }
                break;
        case R.id.store_qr_code:
            if(!TextUtils.isEmpty(storeId)){
                extras.putString("store_id", String.valueOf(storeId));
                extras.putBoolean("shop_code", true);
                ActivityLauncher.startActivity(this, QrcodeActivity.class, extras);
            }
            break;
        case R.id.location:
            if (UserManager.getInstance().getUserInfo().userType < 2) {
                ActivityLauncher.showToast(this, R.string.manicurist_modify_info);
                return;
            }
            // Passes the current coordinates only when both are set, so the map can start from
            // them; the chosen place comes back under request 203. Unlike the logo branch, this
            // does not require a storeId.
            if(latitude!=null&&longitude!=null){
                extras.putString("latitude", latitude);
                extras.putString("longitude", longitude);
            }
            ActivityLauncher.startActivityForResult(EntityStoreInfoActivity.this,ShopChooseMapActivity.class, 203,extras);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onSuccess(int status, int mode, String result, String orignUrl, Object tag) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        hideLoading();
        switch (mode) {
        case 20009:{
            // Parser type 13 builds a StoreInfo; storeInfo is replaced and the views refilled only
            // when ErrorHandler accepts the response code.
            StoreInfo entity = (StoreInfo) EntityFactory.createEntity(result, 13);
            if(ErrorHandler.handleResponseCode(this, entity.code, entity.msg)){
                this.storeInfo = entity;
                fillStoreInfo();
            }
            break;
        }
        case 10013:{
            BaseEntity entity = (BaseEntity) EntityFactory.createEntity(result, 0);
            if(ErrorHandler.handleResponseCode(this, entity.code, null)){
            	// After a save is accepted, listeners are notified with index 25, a toast is shown
            	// and the page closes.
            	EventDispatcher.getInstance().notifyIndexChanged(25);
                CommonUtils.showToast(R.string.success_save);
                finish();
            }
            break;
        }
            
        default:
            break;
        }
    }
    
    private void fillStoreInfo(){
        if (storeInfo != null) {
            if (!TextUtils.isEmpty(storeInfo.storeLatitude) && !TextUtils.isEmpty(storeInfo.storeLongitude)) {
                latitude = storeInfo.storeLatitude;
                longitude = storeInfo.storeLongitude;
                // scale down coordinates stored as integers until they fall into degree range
                while( Double.parseDouble(latitude) > 180|| Double.parseDouble(latitude) < -180){ 
                    latitude = Double.parseDouble(latitude) / 1000000 + "";
                    longitude = Double.parseDouble(longitude) / 1000000 + "";
                }
            }
            // The area must contain a dash: "A-B" gives province A, city B and an empty district,
            // while an area without a dash leaves the previous values in place.
            if(!TextUtils.isEmpty(storeInfo.storeArea)&& storeInfo.storeArea.contains("-")){
                String[] areaParts = storeInfo.storeArea.split("-");
                province = areaParts.length > 0 ? areaParts[0] : "";
                city = areaParts.length > 1 ? areaParts[1] : "";
                district = areaParts.length > 2 ? areaParts[2] : "";
            }
            nameItem.setTvRight(storeInfo.storeName);
            addressItem.setTvRight(storeInfo.storeAddress);
            // The location row shows a fixed label, not the coordinates.
            locationItem.setTvRight(getString(R.string.reload_location));
            telephoneItem.setTvRight(storeInfo.storePhoneFirst);
            cellphoneItem.setTvRight(storeInfo.storePhoneSecond);
            loadImage(logoItem.getIvDetail(),storeInfo.storeLogo, CommonUtils.dpToPx(40.0F), CommonUtils.dpToPx(40.0F));
        }
        
    }
    
    @Override
    public void onFailure(int status, int mode, String result) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        hideLoading();
        ActivityLauncher.showToast(this,R.string.net_error);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 203 is the map chooser and 204 is the picture screen.
        if (requestCode == 203) {
            if (resultCode == Activity.RESULT_OK) {
                province = data.getStringExtra("province");
                city = data.getStringExtra("city_name");
                district = data.getStringExtra("district");
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
                locationItem.setTvRight(getString(R.string.shop_address_has_add));
                ActivityLauncher.showToastResource(this, R.string.shop_address_add_success);
            } else {
                // On cancel, the failure label appears only if some location value is still empty,
                // so a location that was already loaded or chosen keeps its label.
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) ) {
                    locationItem.setTvRight(getString(R.string.shop_address_add_fail));
                }
            }
            
        } else if (requestCode == 204) {
            if (resultCode == Activity.RESULT_OK) {
                // imagePath is kept for the next save. The preview is decoded in two passes, first
                // only the bounds and then at a sample size computed from the logo view's size, so
                // a large photo is not decoded at full resolution.
                imagePath = data.getStringExtra("image_path");
                if (!TextUtils.isEmpty(imagePath)) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, opts);
                    opts.inSampleSize = ImageUtil.calculateInSampleSize(opts, Math.min(logoItem.getIvDetail().getWidth(), logoItem.getIvDetail().getHeight()), logoItem.getIvDetail().getWidth() * logoItem.getIvDetail().getHeight());
                    opts.inJustDecodeBounds = false;
                    Bitmap bmp = BitmapFactory.decodeFile(imagePath, opts);
                    logoItem.getIvDetail().setImageBitmap(bmp);
                }
            }
        }
    }
    
    @SuppressWarnings("deprecation")
    final void loadImage(final ImageView imageView, final String url, final int imageType) {
        // The view is tagged with its URL and shows the default background until the load
        // completes; the load is scaled to 300x300 and reported to ImageLoadCallback with this
        // image type.
        imageView.setTag(url);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.default_bg));
        imageLoader.displayWithScale(imageView, url, 300, 300,new ImageLoadCallback(this, imageView, imageType, url), 1);

    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

}
