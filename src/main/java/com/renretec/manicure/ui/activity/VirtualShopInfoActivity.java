/*
 * Loading starts in onCreate: initViews runs first, then the store request (mode 20009) and the QR
 * image load run side by side. Responses come back to onSuccess and onFailure and are told apart
 * by mode. A store response fills storeInfo and the rows; a save response (mode 10013) notifies
 * other screens and closes the page. A logo picked through TakePictureActivity (request 204) is
 * kept as imagePath and shown at once. On save it is uploaded first, and ShopImageUploadCallback
 * hands the file id to onShopImageUploaded, which sends the update.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
 * 上门服务店铺（虚拟店铺）信息：Logo、名称、店铺号、二维码、联系电话。店主可更换 Logo。
 * The home-service twin of EntityStoreInfoActivity: a virtual shop has no address or map
 * location of its own here (its service centre is set with the appointment settings), so those
 * values are sent back unchanged when the logo is saved.
 */
public class VirtualShopInfoActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener, DefaultTitleView.OnTitleClickListener {
    private static final String TAG = VirtualShopInfoActivity.class.getSimpleName();

    /**
     * Read from the "store_id" extra and used in every request; when it is empty, the logo and QR
     * rows ignore taps.
     */
    private String storeId;

    private TextViewCommonItem logoItem;
    private TextViewCommonItem qrCodeItem;
    private TextViewCommonItem nameItem;
    private TextViewCommonItem idItem;
    private TextViewCommonItem cellphoneItem;

    /**
     * Stays null until a store response passes handleResponseCode. While it is null, updateStore
     * returns early, so no save is sent.
     */
    private StoreInfo storeInfo;

    /** Local path of a newly chosen logo, uploaded when the page is saved. */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtualshop_info);

        storeId = getIntent().getStringExtra("store_id");
        initViews();
        requestStoreInfo();
        loadQrCode();
    }

    @Override
    protected void initViews() {
        DefaultTitleView titleView = (DefaultTitleView) findViewById(R.id.title);
        // Only userType 2 sees the save button, and onRightClick checks the type again.
        if (UserManager.getInstance().getUserInfo().userType == 2) {
            titleView.setRightText(getString(R.string.save));
        }
        titleView.setTitleAndListener(R.string.store_info, this);
        logoItem = (TextViewCommonItem) findViewById(R.id.store_logo);
        nameItem = (TextViewCommonItem) findViewById(R.id.store_name);
        idItem = (TextViewCommonItem) findViewById(R.id.store_id);
        qrCodeItem = (TextViewCommonItem) findViewById(R.id.store_qr_code);
        cellphoneItem = (TextViewCommonItem) findViewById(R.id.cellphone);

        logoItem.setOnClickListener(this);
        qrCodeItem.setOnClickListener(this);
        // The id is shown at once from the extra, before the store response arrives.
        idItem.setTvRight(storeId);
    }

    /**
     * The QR image is shown 40 dp square in its row.
     */
    private void loadQrCode() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) qrCodeItem.getIvDetail().getLayoutParams();
        // 40 dp is converted to pixels for this screen's density, so the row keeps the same
        // physical size on every device.
        params.width = CommonUtils.dpToPx(40.0F);
        params.height = CommonUtils.dpToPx(40.0F);
        qrCodeItem.getIvDetail().setLayoutParams(params);
        // The QR image address is built from storeId plus a fixed suffix, so it does not need the
        // store response.
        String url = "http://img.nailstore.example/image/getimage/image/qrcode/" + storeId + "_300_300";
        loadQrCode(qrCodeItem.getIvDetail(), url, 1);
    }

    /**
     * Loads an image into the view with the default background as placeholder; QrCodeLoadCallback
     * calls this again with retry + 1 when a load fails.
     */
    @SuppressWarnings("deprecation")
    final void loadQrCode(ImageView imageView, String url, int retry) {
        // The tag records the URL this view is loading, and the placeholder shows until the result
        // comes.
        imageView.setTag(url);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.default_bg));
        imageLoader.displayWithScale(imageView, url, 300, 300, new QrCodeLoadCallback(this, imageView, retry, url), 1);
    }

    private void requestStoreInfo() {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        // Only store_id is sent, and the response is handled under mode 20009 in onSuccess.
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
     * The uploaded logo's file id comes back here from ShopImageUploadCallback.
     */
    final void onShopImageUploaded(String fileId) {
        updateStore(fileId);
    }

    /**
     * Saves the logo; every other store value is sent as it was loaded.
     */
    private void updateStore(String logo) {
        // A save called before the store has loaded is dropped without a message.
        if (storeInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeId);
        params.put("store_logo", logo);
        // Every value except the logo is copied from storeInfo as loaded, so a save never changes
        // them; null fields go into the map as null.
        params.put("store_name", storeInfo.storeName);
        params.put("store_address", storeInfo.storeAddress);
        params.put("store_latitude", storeInfo.storeLatitude);
        params.put("store_longitude", storeInfo.storeLongitude);
        // The mobile field takes storePhoneSecond, the value shown in the cellphone row, and the
        // telephone field takes storePhoneFirst.
        params.put("store_mobile_phone", storeInfo.storePhoneSecond);
        params.put("store_telephone", storeInfo.storePhoneFirst);
        // Example: storeArea "P-C-D" splits into P, C and D, so city is "P-C" and area is "P-C-D".
        // Without a dash, neither key is sent.
        if (!TextUtils.isEmpty(storeInfo.storeArea) && storeInfo.storeArea.contains("-")) {
            String[] area = storeInfo.storeArea.split("-");
            params.put("city", area[0] + "-" + area[1]);
            params.put("area", storeInfo.storeArea);
        }
        params.put("map_vendor", "1");
        // geoID is left out when empty instead of being sent blank.
        if (!TextUtils.isEmpty(storeInfo.storeGeoId)) {
            params.put("geoID", storeInfo.storeGeoId);
        }
        // Logs every parameter before sending.
        Logger.logMap(params);
        HttpRequest.getInstance(this)
                .setUrl("http://mapp.nailstore.example/mapi/update_store")
                .addParams(params)
                .setMethod("post")
                .setMode(10013)
                .setListener(this)
                .execute();
    }

    /**
     * Save: only a store owner (userType 2) may change the shop. A new logo is uploaded first.
     */
    @Override
    public void onRightClick() {
        // Types below 2 get a toast; the same check guards the logo row.
        if (UserManager.getInstance().getUserInfo().userType < 2) {
            ActivityLauncher.showToast(this, R.string.manicurist_modify_info);
            return;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            // The upload result reaches onShopImageUploaded through ShopImageUploadCallback, and
            // no loading dialog is shown for the upload here.
            UploadManager.uploadImage(this, "https://mapp.nailstore.example/mapi/postimage", imagePath, new ShopImageUploadCallback(this));
        } else if (storeInfo != null) {
            // Without a new logo, the loaded logo is sent again, so the save still carries every
            // field.
            updateStore(storeInfo.storeLogo);
        }
    }

    @Override
    public void onClick(View view) {
        // A new Bundle is created for each click, and only the branch taken fills it.
        Bundle extras = new Bundle();
        switch (view.getId()) {
        case R.id.store_logo:
            if (!TextUtils.isEmpty(storeId)) {
                if (UserManager.getInstance().getUserInfo().userType < 2) {
                    ActivityLauncher.showToast(this, R.string.manicurist_modify_info);
                    return;
                }
                extras.putBoolean("bundle_camera", true);
                // Request code 204 must match the check in onActivityResult; the bundle_camera
                // extra is set to true.
                ActivityLauncher.startActivityForResult(this, TakePictureActivity.class, extras, 204, R.anim.fade_in, R.anim.fade_out);
            }
            break;
        case R.id.store_qr_code:
            if (!TextUtils.isEmpty(storeId)) {
                extras.putString("store_id", storeId);
                // store_id and shop_code go to QrcodeActivity, which is started without waiting
                // for a result.
                extras.putBoolean("shop_code", true);
                ActivityLauncher.startActivity(this, QrcodeActivity.class, extras);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess(int status, int mode, String result, String orignUrl, Object tag) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        // The loading dialog is hidden for every mode, including save responses; only
        // requestStoreInfo shows it.
        hideLoading();
        switch (mode) {
        case 20009: {
            StoreInfo entity = (StoreInfo) EntityFactory.createEntity(result, 13);
            // When handleResponseCode rejects the code, storeInfo keeps its previous value and the
            // rows are not filled.
            if (ErrorHandler.handleResponseCode(this, entity.code, entity.msg)) {
                storeInfo = entity;
                fillStoreInfo();
            }
            break;
        }
        case 10013: {
            BaseEntity entity = (BaseEntity) EntityFactory.createEntity(result, 0);
            if (ErrorHandler.handleResponseCode(this, entity.code, entity.msg)) {
                // EventDispatcher is notified before the toast and finish, so listening screens
                // hear of the save.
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

    private void fillStoreInfo() {
        nameItem.setTvRight(storeInfo.storeName);
        cellphoneItem.setTvRight(storeInfo.storePhoneSecond);
        // The logo is loaded at 40 dp square, the same size set for the QR image.
        loadImage(logoItem.getIvDetail(), storeInfo.storeLogo, CommonUtils.dpToPx(40.0F), CommonUtils.dpToPx(40.0F));
    }

    @Override
    public void onFailure(int status, int mode, String result) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        hideLoading();
        // Both requests fail with the same toast, and storeInfo is left as it was.
        ActivityLauncher.showToast(this, R.string.net_error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancelled or empty result, leave imagePath unchanged.
        if (requestCode == 204 && resultCode == Activity.RESULT_OK && data != null) {
            // The new path replaces any earlier pick, so only the last chosen file is uploaded.
            imagePath = data.getStringExtra("image_path");
            if (!TextUtils.isEmpty(imagePath)) {
                // Shown from the local file until the page is saved.
                Bitmap bmp = ImageUtil.decodeFileScaled(imagePath, CommonUtils.dpToPx(40.0F), CommonUtils.dpToPx(40.0F));
                logoItem.getIvDetail().setImageBitmap(bmp);
            }
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
