/*
 * Shows and edits one store's profile and its appointment hours, keyed by the store_id extra. On
 * creation it posts two requests, one for the store record and one for the subscription settings.
 * onSuccess routes each reply by its mode number to fill the views and the hour and location
 * fields. The picture and map screens return a new logo path and a location through
 * onActivityResult. Saving runs validation, an optional logo upload, the store update and then the
 * subscription update, in that order, and the activity finishes only after the last step succeeds.
 * Users of type 1 get a read-only screen.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.entity.StoreSubscribeInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.BottomPopupDialog;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.TimepickerAppointmentMethodView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CityRepository;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.EventTracker;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.NetworkUtil;
import com.renretec.manicure.util.UploadManager;
import com.renretec.manicure.util.UserManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click handler and as the listener for every HttpRequest it starts, so all
 * network replies arrive in onSuccess or onFailure and are told apart only by the mode given to
 * setMode.
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener {
    private static final String logTag = ShopInfoActivity.class.getSimpleName();
    private DefaultTitleView titleView;
    private ImageView logoImage;
    private Button editImageButton;
    private TextView shopNameView;
    private TextView addressView;
    private TextView locationView;
    private TextView mobilePhoneView;
    private TextView telPhoneView;
    private TextView storeTimeView;
    private TextView homeTimeView;
    private CheckBox storeCheckBox;
    private CheckBox homeCheckBox;
    private RelativeLayout managerLayout;
    private RelativeLayout locationLayout;
    private Button saveButton;
    /**
     * Created on first use by showTimePicker and then reused for both the store and the home
     * hours.
     */
    BottomPopupDialog appointmentDialog;
    private TimepickerAppointmentMethodView timePickerView;
    /**
     * Appointment window hours and minutes, all 0 until the subscription reply (mode 20011) fills
     * them; the picker, refreshTimeTexts and submitSubscribeInfo all read them.
     */
    int storeStartHour;
    int storeStartMinute;
    int storeEndHour;
    int storeEndMinute;
    int homeStartHour;
    int homeStartMinute;
    int homeEndHour;
    int homeEndMinute;
    /**
     * Selects which hour set, home or store, the picker is seeded from; onClick sets it just
     * before calling showTimePicker.
     */
    boolean isHome;
    private String storeId;
    /**
     * Null until the store reply succeeds; saving is refused while it is null, and its logo is
     * resent unchanged when no new picture was taken.
     */
    private StoreInfo storeInfo;
    /**
     * Path of a newly taken picture from the 204 result; when it is non-empty, saving uploads it
     * first.
     */
    private String imagePath;
    /**
     * Location parts filled from the store reply or from the map screen; saving requires all five
     * of them to be non-empty.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Held as decimal-degree strings; a server value without a dot is converted in the 20009
     * branch before it is stored here.
     */
    private String latitude;
    private String longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shop_info);

        Intent intent = getIntent();
        // Sent as the store_id parameter of every request, and the picture button does nothing
        // while it is empty.
        storeId = intent.getStringExtra("store_id");

        initViews();
    }

    @Override
    protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);
        logoImage = (ImageView) findViewById(R.id.img_logo);
        editImageButton = (Button) findViewById(R.id.btn_edit_img);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        addressView = (TextView) findViewById(R.id.tv_address);
        locationView = (TextView) findViewById(R.id.tv_location);
        locationLayout = (RelativeLayout) findViewById(R.id.linear_location);
        mobilePhoneView = (TextView) findViewById(R.id.tv_mobile_phone);
        telPhoneView = (TextView) findViewById(R.id.tv_tel_phone);
        managerLayout = (RelativeLayout) findViewById(R.id.rl_manicurist_manager);
        storeTimeView = (TextView) findViewById(R.id.tv_appointment_store_time);
        homeTimeView = (TextView) findViewById(R.id.tv_appointment_home_time);
        storeCheckBox = (CheckBox) findViewById(R.id.check_appointment_store);
        homeCheckBox = (CheckBox) findViewById(R.id.check_appointment_home);
        saveButton = (Button) findViewById(R.id.btn_save);

        editImageButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        storeTimeView.setOnClickListener(this);
        homeTimeView.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        
        titleView.setOnTitleClickListener(new ShopInfoTitleListener(this));

        // Save is made visible first and then hidden again for type 1 users, together with the
        // manager row and both check boxes, which leaves the screen read-only.
        saveButton.setVisibility(View.VISIBLE);
        if (UserManager.getInstance().getUserInfo().userType == 1) {
            managerLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            homeCheckBox.setVisibility(View.GONE);
            storeCheckBox.setVisibility(View.GONE);
        }

        // Both requests go out together; each branch of onSuccess writes only its own fields, so
        // the order of the two replies does not matter.
        loadStoreInfo();
        loadSubscribeInfo();
    }

    @Override
    public void onClick(View view) {
        // Type 1 users get a toast for any click, which covers the views that initViews leaves
        // visible.
        if (UserManager.getInstance().getUserInfo().userType == 1) {
            ActivityLauncher.showToast(ShopInfoActivity.this,
                    R.string.manicurist_modify_shop_info);
        } else {
            // One bundle is shared by the branches that start another screen.
            Bundle bundle = new Bundle();
            switch (view.getId()) {
                case R.id.tv_support_store:
                    storeCheckBox.setChecked(!storeCheckBox.isChecked());
                    break;
                case R.id.tv_support_home:
                    homeCheckBox.setChecked(!homeCheckBox.isChecked());
                    break;
                case R.id.btn_save:
                    // storeInfo stays null until the store reply succeeds, and saveShop may read
                    // its logo.
                    if (storeInfo == null) {
                        ActivityLauncher.showToast(ShopInfoActivity.this,
                                R.string.net_error);
                    } else {
                        saveShop();
                    }
                    break;
                case R.id.tv_appointment_store_time:
                    // isHome tells showTimePicker which set of hours to load into the picker.
                    isHome = false;
                    showTimePicker();
                    break;
                case R.id.tv_appointment_home_time:
                    isHome = true;
                    showTimePicker();
                    break;
                case R.id.btn_edit_img:
                    // Request code 204 is matched in onActivityResult, which reads the image_path
                    // extra back.
                    if (!TextUtils.isEmpty(storeId)) {
                        bundle.putBoolean("bundle_camera", true);
                        ActivityLauncher.startActivityForResult(
                                ShopInfoActivity.this,
                                TakePictureActivity.class, bundle,
                                204, R.anim.fade_in,
                                R.anim.fade_out);
                    }
                    break;
                case R.id.linear_location:
                    // Known coordinates are passed so the map screen can start from them; the
                    // result comes back under request code 203.
                    if (latitude != null && longitude != null) {
                        bundle.putString("latitude", latitude);
                        bundle.putString("longitude", longitude);
                    }
                    ActivityLauncher.startActivityForResult(ShopInfoActivity.this,
                            ShopChooseMapActivity.class,
                            203, bundle);
                    break;
                case R.id.rl_manicurist_manager:
                    EventTracker.logEvent(this, "nailManager");
                    ActivityLauncher.startActivity(ShopInfoActivity.this,
                            new Intent(this, ManicuristManagerActivity.class));
                    break;
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showTimePicker() {
        // The picker view and the dialog are built once and reused, so each later opening only
        // reseeds the four number pickers.
        if (timePickerView == null) {
            timePickerView = (TimepickerAppointmentMethodView) LayoutInflater
                    .from(this).inflate(R.layout.timepicker_appointment_method,
                            null);
            timePickerView
                    .setOnTimeChangedListener(new AppointmentTimeListener(this));
        }

        if (appointmentDialog == null) {
            appointmentDialog = new BottomPopupDialog(this,
                    timePickerView, R.style.MyDialog);
        }

        // Pickers 0 to 3 hold the start hour, start minute, end hour and end minute of whichever
        // window isHome selects.
        if (isHome) {
            timePickerView.getNumberPicker0().setValue(homeStartHour);
            timePickerView.getNumberPicker1().setValue(homeStartMinute);
            timePickerView.getNumberPicker2().setValue(homeEndHour);
            timePickerView.getNumberPicker3().setValue(homeEndMinute);
        } else {
            timePickerView.getNumberPicker0().setValue(storeStartHour);
            timePickerView.getNumberPicker1().setValue(storeStartMinute);
            timePickerView.getNumberPicker2().setValue(storeEndHour);
            timePickerView.getNumberPicker3().setValue(storeEndMinute);
        }

        // 刷新时间显示
        refreshTimeTexts();
        appointmentDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 203 and 204 are the ones onClick passes when it starts the map and picture
        // screens.
        switch (requestCode) {
            case 203:
                if (resultCode == RESULT_OK) {
                    // The map screen returns the city under city_name; all five values replace the
                    // current ones, even when some extras are absent.
                    province = intent.getStringExtra("province");
                    city = intent.getStringExtra("city_name");
                    district = intent.getStringExtra("district");
                    latitude = intent.getStringExtra("latitude");
                    longitude = intent.getStringExtra("longitude");

                    locationView.setText(getString(R.string.shop_address_has_add));
                    ActivityLauncher.showToastResource(ShopInfoActivity.this, R.string.shop_address_add_success);
                } else {
                    // On cancel, the fail text is shown only when no complete location is already
                    // held, so a location loaded from the server keeps its label.
                    if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) ||
                            TextUtils.isEmpty(district) || TextUtils.isEmpty(latitude) ||
                            TextUtils.isEmpty(longitude)) {
                        locationView.setText(getString(R.string.shop_address_add_fail));
                    }
                }

                break;

            case 204:
                if (resultCode == RESULT_OK) {
                    imagePath = intent.getStringExtra("image_path");
                    if (!TextUtils.isEmpty(imagePath)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the image size and loads no pixels, so a
                        // sample size can be chosen for the logo view before the real decode.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, options);
                        // The target is the view's shorter side and the pixel budget is its area;
                        // for example, a 200 by 300 view gives 200 and 60000.
                        options.inSampleSize = ImageUtil.calculateInSampleSize(options,
                                Math.min(logoImage.getWidth(), logoImage.getHeight()), logoImage.getWidth() * logoImage.getHeight());
                        options.inJustDecodeBounds = false;
                        // The second decode applies the sample size; the file itself is sent only
                        // later, when saving.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                        logoImage.setImageBitmap(bitmap);
                    }
                }
                break;
        }
    }

    private void loadStoreInfo() {
        // Only this request shows the loading indicator; onSuccess and onFailure hide it for any
        // reply.
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeId);
        // Mode 20009 routes the reply to the onSuccess branch that fills the store fields and the
        // location.
        HttpRequest.getInstance(this).setUrl("https://api.salon.example/mapi/get_one_store").addParams(params)
                .setMethod("post")
                .setMode(20009).setListener(this).execute();
    }

    private void loadSubscribeInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeId);
        // Mode 20011 routes the reply to the branch that sets the hours and the check boxes.
        HttpRequest.getInstance(this).setUrl("https://api.salon.example/mapi/get_store_subscribe_info")
                .addParams(params).setMethod("post")
                .setMode(20011).setListener(this)
                .execute();
    }

    private void submitSubscribeInfo() {
        // Packs the two check boxes into one code: 0 for neither, 1 for store only, 2 for home
        // only and 3 for both; the 20011 branch of onSuccess decodes the same values.
        int isSubscribe;
        if (!storeCheckBox.isChecked() && !homeCheckBox.isChecked()) {
            isSubscribe = 0;
        } else if (storeCheckBox.isChecked() && !homeCheckBox.isChecked()) {
            isSubscribe = 1;
        } else if (!storeCheckBox.isChecked() && homeCheckBox.isChecked()) {
            isSubscribe = 2;
        } else {
            isSubscribe = 3;
        }
        // Hours and minutes are zero-padded to two digits, then seconds and the zone text from
        // DateUtils.format2 with pattern Z are appended, matching the HH:mm:ssZ pattern that the
        // 20011 branch parses; for example, 9 and 5 give 09:05:00 followed by the zone.
        String storeStartTime = (storeStartHour < 10 ? ("0" + storeStartHour)
                : storeStartHour)
                + ":"
                + (storeStartMinute < 10 ? ("0" + storeStartMinute)
                : storeStartMinute)
                + ":00"
                + DateUtils.format2(new Date(), "Z");
        String storeEndTime = (storeEndHour < 10 ? ("0" + storeEndHour)
                : storeEndHour)
                + ":"
                + (storeEndMinute < 10 ? ("0" + storeEndMinute) : storeEndMinute)
                + ":00" + DateUtils.format2(new Date(), "Z");

        String homeStartTime = (homeStartHour < 10 ? ("0" + homeStartHour)
                : homeStartHour)
                + ":"
                + (homeStartMinute < 10 ? ("0" + homeStartMinute)
                : homeStartMinute)
                + ":00"
                + DateUtils.format2(new Date(), "Z");
        String homeEndTime = (homeEndHour < 10 ? ("0" + homeEndHour)
                : homeEndHour)
                + ":"
                + (homeEndMinute < 10 ? ("0" + homeEndMinute) : homeEndMinute)
                + ":00" + DateUtils.format2(new Date(), "Z");
        // Store hours go under the plain keys and home hours under the keys ending in _home.
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeId);
        params.put("is_subscribe", isSubscribe + "");
        params.put("subscribe_starttime", storeStartTime);
        params.put("subscribe_endtime", storeEndTime);
        params.put("subscribe_starttime_home", homeStartTime);
        params.put("subscribe_endtime_home", homeEndTime);
        // Mode 20012 leads to the final step of saving: a success toast and then finish.
        HttpRequest.getInstance(this).setUrl("https://api.salon.example/mapi/set_store_subscribe_info")
                .addParams(params).setMethod("post")
                .setMode(20012).setListener(this)
                .execute();
    }

    private void saveShop() {
        String shopName = shopNameView.getText().toString().trim();
        String address = addressView.getText().toString().trim();
        String mobilePhone = mobilePhoneView.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure, which shows its own toast or,
        // when the user is not logged in, opens the login screen.
        if (!NetworkUtil.isNetworkAvailable(ShopInfoActivity.this)) {
            ActivityLauncher.showToastResource(ShopInfoActivity.this,
                    R.string.net_error);
        } else if (!AccountPreferences.getInstance(ShopInfoActivity.this)
                .isLoggedIn()) {
            ActivityLauncher
                    .startActivity(ShopInfoActivity.this, LoginActivity.class);
        } else if (TextUtils.isEmpty(shopName) || shopName.length() < 2
                || shopName.length() > 25) {
            ActivityLauncher.showToast(ShopInfoActivity.this,
                    R.string.shop_name_limit);
        } else if (TextUtils.isEmpty(address)) {
            ActivityLauncher.showToast(ShopInfoActivity.this,
                    R.string.shop_address_limit);
        } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) ||
                TextUtils.isEmpty(district) || TextUtils.isEmpty(latitude) ||
                TextUtils.isEmpty(longitude)) {
            ActivityLauncher.showToast(ShopInfoActivity.this,
                    R.string.add_location_address_tips);
        } else if (!CommonUtils.isValidPhone(mobilePhone)) {
            ActivityLauncher.showToast(ShopInfoActivity.this,
                    R.string.mobile_phone_error_tips);
        } else {
            showLoading();

            // Without a new picture the existing logo URL is resent directly; otherwise the
            // picture is uploaded first, with a callback built from this activity.
            if (TextUtils.isEmpty(imagePath)) {
                updateStore(storeInfo.storeLogo);
            } else {
                UploadManager.uploadImage(ShopInfoActivity.this, "https://api.salon.example/mapi/postimage", imagePath, new ShopInfoUploadCallback(this));
            }
        }
    }

    // Lets the upload callback submit the store update with the uploaded logo.
    static void submitStoreUpdate(ShopInfoActivity activity, String logoUrl) {
        activity.updateStore(logoUrl);
    }

    /**
     * Reads the form fields again, since it can be reached through submitStoreUpdate as well as
     * directly from saveShop.
     */
    private void updateStore(String logoUrl) {
        String shopName = shopNameView.getText().toString().trim();
        String address = addressView.getText().toString().trim();
        String mobilePhone = mobilePhoneView.getText().toString().trim();
        String telPhone = telPhoneView.getText().toString().trim();
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeId);
        params.put("store_name", shopName);
        params.put("store_address", address);
        params.put("store_latitude", latitude);
        params.put("store_longitude", longitude);
        params.put("store_logo", logoUrl);
        params.put("store_mobile_phone", mobilePhone);
        params.put("store_telephone", telPhone == null ? "" : telPhone);
        // City and area are joined with dashes, the same three-part form the 20009 branch splits
        // back apart; for example, P, C and D give P-C and P-C-D.
        params.put("city", province + "-" + city);
        params.put("area", province + "-" + city + "-" + district);
        params.put("map_vendor", "1");

        // geoID is sent only when the city repository has a code for this city name.
        if (CityRepository.getInstance().getCityKeyCode(city) != null) {
            params.put("geoID", CityRepository.getInstance().getCityKeyCode(city));
        }

        // Mode 10013 leads to the subscription update once the store itself is saved.
        HttpRequest.getInstance(this).setUrl("https://api.salon.example/mapi/update_store").addParams(params)
                .setMethod("post").setMode(10013)
                .setListener(this).execute();
    }

    @Override
    public void onSuccess(int status, int mode, String content, String msg,
                          Object extra) {
        // The mode is logged as requestCode; it is the value given to setMode and it picks the
        // branch below.
        Logger.info(logTag, "status:" + status + ", requestCode:" + mode
                + ", result:" + content);
        hideLoading();
        switch (mode) {
            case 10013:
                if (ErrorHandler.handleResponseCode(this,
                        EntityFactory.createEntity(content, 0).code, null)) {
                    // The event dispatcher is notified as soon as the store is saved, before the
                    // subscription step begins.
                    EventDispatcher.getInstance().notifyIndexChanged(25);
                    // The subscription save starts only after the store update succeeds, so the
                    // screen closes only when both are stored.
                    submitSubscribeInfo();
                }
                break;
            case 20009:
                StoreInfo info = (StoreInfo) EntityFactory.createEntity(content,
                        13);
                // Fields are copied only when ErrorHandler accepts the code; an empty name or
                // address leaves the current text in place.
                if (ErrorHandler.handleResponseCode(this, info.code, info.msg)) {
                    this.storeInfo = info;
                    if (!TextUtils.isEmpty(storeInfo.storeName)) {
                        titleView.setTitle(storeInfo.storeName);
                    }
                    if (!TextUtils.isEmpty(storeInfo.storeName)) {
                        shopNameView.setText(storeInfo.storeName);
                    }
                    if (!TextUtils.isEmpty(storeInfo.storeAddress)) {
                        addressView.setText(storeInfo.storeAddress);
                    }
                    // The mobile field shows storePhoneSecond and the telephone field shows
                    // storePhoneFirst.
                    mobilePhoneView
                            .setText(storeInfo.storePhoneSecond == null ? ""
                                    : storeInfo.storePhoneSecond);
                    telPhoneView
                            .setText(storeInfo.storePhoneFirst == null ? ""
                                    : storeInfo.storePhoneFirst);
                    ImageUtil.loadImageIntoView(ShopInfoActivity.this, logoImage,
                            storeInfo.storeLogo,
                            200, 200, R.drawable.bg_default_store);

                    // Coordinates containing a dot are kept as given; whole-number ones are read
                    // as millionths of a degree, so 31230416 becomes 31.230416.
                    if (storeInfo.storeLatitude != null && storeInfo.storeLatitude.contains(".")) {
                        latitude = storeInfo.storeLatitude;
                        longitude = storeInfo.storeLongitude;
                    } else if (!TextUtils.isEmpty(storeInfo.storeLatitude) && !TextUtils.isEmpty(storeInfo.storeLongitude)
                            && !storeInfo.storeLatitude.contains(".")) {
                        latitude = Double.parseDouble(storeInfo.storeLatitude) / 1E6 + "";
                        longitude = Double.parseDouble(storeInfo.storeLongitude) / 1E6 + "";
                    }

                    // Only an area with exactly three dash-separated parts sets province, city and
                    // district; anything else keeps the values already held.
                    if (storeInfo.storeArea != null && storeInfo.storeArea.contains("-")) {
                        String[] array = storeInfo.storeArea.split("-");

                        if (array.length == 3) {
                            province = array[0];
                            city = array[1];
                            district = array[2];
                        }
                    }
                }
                break;

            case 20011:
                StoreSubscribeInfoEntity subscribeEntity = (StoreSubscribeInfoEntity) EntityFactory
                        .createEntity(content, 25);
                if (ErrorHandler.handleResponseCode(this, subscribeEntity.code, null)) {
                    Date storeStartDate = null;
                    Date storeEndDate = null;
                    Date homeStartDate = null;
                    Date homeEndDate = null;

                    // Each time is parsed only when present; a missing time leaves its hour and
                    // minute at their current values.
                    if (!TextUtils.isEmpty(subscribeEntity.subscribeStartTime))
                        storeStartDate = DateUtils.parseWithPattern(
                                subscribeEntity.subscribeStartTime, "HH:mm:ssZ");
                    if (!TextUtils.isEmpty(subscribeEntity.subscribeEndtime))
                        storeEndDate = DateUtils.parseWithPattern(
                                subscribeEntity.subscribeEndtime, "HH:mm:ssZ");
                    if (!TextUtils.isEmpty(subscribeEntity.subscribeStarttimeHome))
                        homeStartDate = DateUtils.parseWithPattern(
                                subscribeEntity.subscribeStarttimeHome,
                                "HH:mm:ssZ");
                    if (!TextUtils.isEmpty(subscribeEntity.subscribeEndtimeHome))
                        homeEndDate = DateUtils.parseWithPattern(
                                subscribeEntity.subscribeEndtimeHome,
                                "HH:mm:ssZ");

                    // getHours and getMinutes read the parsed instant in the device's default time
                    // zone.
                    if (storeStartDate != null) {
                        storeStartHour = storeStartDate.getHours();
                        storeStartMinute = storeStartDate.getMinutes();
                    }
                    if (storeEndDate != null) {
                        storeEndHour = storeEndDate.getHours();
                        storeEndMinute = storeEndDate.getMinutes();
                    }
                    if (homeStartDate != null) {
                        homeStartHour = homeStartDate.getHours();
                        homeStartMinute = homeStartDate.getMinutes();
                    }
                    if (homeEndDate != null) {
                        homeEndHour = homeEndDate.getHours();
                        homeEndMinute = homeEndDate.getMinutes();
                    }


                    // The same 0 to 3 code that submitSubscribeInfo writes sets the two check
                    // boxes; any other value leaves them unchanged.
                    if (subscribeEntity.isSubscribe == 0) {
                        storeCheckBox.setChecked(false);
                        homeCheckBox.setChecked(false);
                    }
                    if (subscribeEntity.isSubscribe == 1) {
                        storeCheckBox.setChecked(true);
                        homeCheckBox.setChecked(false);
                    }
                    if (subscribeEntity.isSubscribe == 2) {
                        storeCheckBox.setChecked(false);
                        homeCheckBox.setChecked(true);
                    }
                    if (subscribeEntity.isSubscribe == 3) {
                        storeCheckBox.setChecked(true);
                        homeCheckBox.setChecked(true);
                    }
                    // Redraws both time labels from the newly loaded hours.
                    refreshTimeTexts();
                }
                break;

            case 20012:
                if (ErrorHandler.handleResponseCode(this,
                        EntityFactory.createEntity(content, 0).code, null)) {
                    ActivityLauncher.showToast(ShopInfoActivity.this,
                            R.string.update_succeed);

                    // The screen closes only here, after the last step of the save chain.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onFailure(int status, int mode, String content) {
        Logger.info(logTag, "status:" + status + ", requestCode:" + mode
                + ", result:" + content);
        // Every failure, whatever its mode, ends loading and shows the network error toast; no
        // step of the save chain is retried.
        hideLoading();
        ActivityLauncher.showToast(ShopInfoActivity.this, R.string.net_error);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Formats each window as H:MM-H:MM, padding minutes but not hours; for example, 9, 5, 18 and
     * 30 give 9:05-18:30.
     */
    final void refreshTimeTexts() {
        String storeTime = storeStartHour + ":"
                + (storeStartMinute < 10 ? ("0" + storeStartMinute)
                : storeStartMinute)
                + "-"
                + storeEndHour
                + ":"
                + (storeEndMinute < 10 ? ("0" + storeEndMinute) : storeEndMinute);
        storeTimeView.setText(storeTime);

        String homeTime = homeStartHour + ":"
                + (homeStartMinute < 10 ? ("0" + homeStartMinute)
                : homeStartMinute)
                + "-"
                + homeEndHour
                + ":"
                + (homeEndMinute < 10 ? ("0" + homeEndMinute) : homeEndMinute);
        homeTimeView.setText(homeTime);
    }
}
