/*
 * Shows and edits a store's appointment settings: which appointment kinds are on, their daily time
 * windows, the service radius, the map centre point and the business circles. onCreate reads the
 * store type and id, builds the rows, then starts two requests whose replies arrive in onSuccess
 * and fill the rows through applySubscribeInfo and showBusinessCircles. Taps open the time picker,
 * the radius dialog or child screens whose results return in onActivityResult, and the chosen
 * values are kept in fields. saveSettings turns those fields into one post request and closes the
 * screen once the server accepts it.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.entity.StoreSubscribeInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.BottomPopupDialog;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.TextViewCommonItem;
import com.renretec.manicure.ui.view.TimepickerAppointmentMethodView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, HTTP response and title listener, so every tap and every request reply
 * comes back into this instance.
 */
public class AppointmentSettingActivity extends BaseActivity implements
        View.OnClickListener, HttpRequest.ResponseListener, DefaultTitleView.OnTitleClickListener {

    /**
     * Identify which row the shared start/end fields belong to; showTimePicker and updateTimeText
     * switch on these, and 0, the initial value of timeTarget, matches none of them.
     */
    private static final int TARGET_STORE = 1;
    private static final int TARGET_HOME_SERVICE = 2;
    private static final int TARGET_APPOINTMENT_TIME = 3;

    /**
     * Decide which row receives the option tapped in the radius dialog; onClick sets areaType just
     * before calling showRadiusDialog.
     */
    private static final int AREA_HOME_SERVICE_AREA = 1;
    private static final int AREA_RADIUS = 2;
    private int areaType;

    /**
     * Holds one of the TARGET_ values and must be set before showTimePicker or updateTimeText
     * runs, because both read it to choose the row and the field set.
     */
    private int timeTarget;

    // Time currently edited in the time picker
    int startHour;
    int startMinute;
    int endHour;
    int endMinute;

    /**
     * Radius row of the block shown when storeType is 0; radiusItem is its counterpart in the
     * other block, and saveSettings reads whichever one storeType selects.
     */
    private TextViewCommonItem homeServiceAreaItem;
    /**
     * 店面预约
     */
    private TextViewCommonItem storeItem;

    /**
     * 上门预约
     */
    private TextViewCommonItem homeServiceItem;

    /**
     * 当前提交订阅信息状态，是否店面预约中
     */
    private boolean storeSelected;
    /**
     * Counterpart of storeSelected for the home-service row; it changes only through
     * setHomeServiceSelected, so the flag and the icon stay in step.
     */
    private boolean homeServiceSelected;

    /**
     * Refilled each time showRadiusDialog builds a dialog, in the order tv_whole_city, tv_ten,
     * tv_five, tv_three.
     */
    private TextView[] radiusOptionViews = new TextView[4];
    private TextViewCommonItem radiusItem;
    /**
     * A new dialog is created by every showRadiusDialog call, and onClick cancels it after an
     * option is tapped.
     */
    private AlertDialog radiusDialog;

    private TextViewCommonItem centerPointItem;
    private TextViewCommonItem circleItem;
    private TextViewCommonItem appointmentTimeItem;

    private String storeId;
    private StoreInfo storeInfo;
    private Button saveButton;

    /**
     * Store window last written by updateTimeText under TARGET_STORE; saveSettings formats it into
     * subscribe_starttime and subscribe_endtime.
     */
    private int entityStartHour;
    private int entityEndHour;
    private int entityStartMinute;
    private int entityEndMinute;

    /**
     * Home window written under TARGET_HOME_SERVICE, sent in the home time parameters when
     * storeType is 0.
     */
    private int homeStartHour;
    private int homeEndHour;
    private int homeStartMinute;
    private int homeEndMinute;

    /**
     * Window of the appointment-time row, written under TARGET_APPOINTMENT_TIME and sent in the
     * same home time parameters when storeType is not 0.
     */
    private int virtualStartHour;
    private int virtualEndHour;
    private int virtualStartMinute;
    private int virtualEndMinute;

    /**
     * Last subscribe info accepted by the server; its storeArea is the fallback in saveSettings
     * when no area has been picked on the map.
     */
    private StoreSubscribeInfoEntity subscribeInfo;

    /**
     * Kept as strings for the request parameters, and filled either from the server in
     * applySubscribeInfo or from the map screen in onActivityResult.
     */
    private String latitude;
    private String longitude;
    private String storeAddress;
    private TimepickerAppointmentMethodView timePickerView;
    Dialog timePickerDialog;
    /**
     * Chosen circle names: set from the store info or from the circle screen, passed back to that
     * screen, and serialised by saveSettings.
     */
    private String[] businessCircles;

    /**
     * Set only by a successful map pick; saveSettings builds store_area from these only when all
     * three are non-empty.
     */
    private String province;
    private String cityName;
    private String district;
    private Bundle extras;
    /**
     * 0 shows the entity-store block with the store and home rows; any other value shows the
     * virtual-store block with the appointment-time and radius rows.
     */
    private int storeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are built before loadData because both replies write directly into the row views;
        // storeType defaults to 0 when the extra is missing.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_appointment_setting);
        storeType = getIntent().getIntExtra("user_store_type", 0);
        storeId = getIntent().getStringExtra("store_id");
        initViews();
        loadData();
    }

    @Override
    protected void initViews() {
        DefaultTitleView title = (DefaultTitleView) findViewById(R.id.title);
        title.setTitleAndListener(R.string.appointment_setting, this);
        // Exactly one of the two blocks is visible, chosen by storeType.
        findViewById(R.id.ll_entity_store).setVisibility(
                storeType == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_virtual_store).setVisibility(
                storeType == 0 ? View.GONE : View.VISIBLE);
        storeItem = (TextViewCommonItem) findViewById(R.id.appoint_store);
        // The left icon and label toggle the service, while the right text opens the time picker;
        // onClick tells them apart by comparing view references.
        storeItem.getIvLeft().setOnClickListener(this);
        storeItem.getTvLeft().setOnClickListener(this);
        storeItem.getTvRight().setOnClickListener(this);

        homeServiceItem = (TextViewCommonItem) findViewById(R.id.appoint_home_service);
        homeServiceItem.getIvLeft().setOnClickListener(this);
        homeServiceItem.getTvLeft().setOnClickListener(this);
        homeServiceItem.getTvRight().setOnClickListener(this);

        appointmentTimeItem = (TextViewCommonItem) findViewById(R.id.appointment_time);
        appointmentTimeItem.getTvRight().setOnClickListener(this);

        homeServiceAreaItem = (TextViewCommonItem) findViewById(R.id.home_service_area);
        homeServiceAreaItem.setOnClickListener(this);
        homeServiceAreaItem.getIvLeft().setVisibility(View.INVISIBLE);
        radiusItem = (TextViewCommonItem) findViewById(R.id.service_area_radius);
        radiusItem.setOnClickListener(this);

        centerPointItem = (TextViewCommonItem) findViewById(R.id.service_center_point);
        centerPointItem.setOnClickListener(this);


        circleItem = (TextViewCommonItem) findViewById(R.id.service_circle);
        circleItem.setOnClickListener(this);


        findViewById(R.id.schedual_setting).setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // Users below type 2 cannot save, and onClick also answers every tap from them with a
        // toast.
        if (UserManager.getInstance().getUserInfo().userType < 2) {
            findViewById(R.id.btn_save).setVisibility(View.GONE);
        }
    }

    /**
     * Both requests run at the same time and share one loading indicator, which onSuccess or
     * onFailure hides when the first reply arrives.
     */
    private void loadData() {
        showLoading();
        loadSubscribeInfo();
        loadStoreInfo();
    }

    private void loadStoreInfo() {
        // Without a store id no request is sent.
        if (!TextUtils.isEmpty(storeId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("store_id", storeId);
            Logger.logMap(params);
            // Mode 20009 is how onSuccess recognises this reply and routes it to the store-info
            // branch.
            HttpRequest
                    .getInstance(this)
                    .setUrl("https://mapp.nailservice.example/mapi/get_one_store")
                    .addParams(params).setMethod("post")
                    .setMode(20009)
                    .setListener(this).execute();
        }
    }

    private void loadSubscribeInfo() {
        if (!TextUtils.isEmpty(storeId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("store_id", storeId);
            // Mode 20011 routes the reply in onSuccess to applySubscribeInfo.
            HttpRequest
                    .getInstance(this)
                    .setUrl("https://mapp.nailservice.example/mapi/get_store_subscribe_info")
                    .addParams(params).setMethod("post")
                    .setMode(20011)
                    .setListener(this).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap passes through this user-type gate before anything else happens.
        if (UserManager.getInstance().getUserInfo().userType >= 2) {
            // A fresh bundle on each tap means extras from an earlier launch never carry over to
            // the next child screen.
            extras = new Bundle();
            // The if-chain and the switch below both inspect the same view: the chain matches row
            // sub-views by reference, and the switch matches whole rows and dialog options by id.
            if (v == storeItem.getIvLeft() || v == storeItem.getTvLeft()) {
                setStoreSelected(!storeSelected);
            } else if (v == homeServiceItem.getIvLeft()
                    || v == homeServiceItem.getTvLeft()) {
                setHomeServiceSelected(!homeServiceSelected);
            } else if (v == storeItem.getTvRight() && storeSelected) {
                timeTarget = TARGET_STORE;
                showTimePicker();
            } else if (v == homeServiceItem.getTvRight()
                    && homeServiceSelected) {
                timeTarget = TARGET_HOME_SERVICE;
                showTimePicker();
            } else if (v == appointmentTimeItem.getTvRight()) {
                timeTarget = TARGET_APPOINTMENT_TIME;
                showTimePicker();
            }

            switch (v.getId()) {
                case R.id.home_service_area:
                    areaType = AREA_HOME_SERVICE_AREA;
                    showRadiusDialog();
                    break;
                case R.id.service_area_radius:
                    areaType = AREA_RADIUS;
                    showRadiusDialog();
                    break;
                case R.id.service_center_point:
                    // The current point is passed only when both coordinates are known, so the map
                    // can open there; the result returns with request code 203.
                    if (latitude != null && longitude != null) {
                        extras.putString("latitude", latitude);
                        extras.putString("longitude", longitude);
                    }
                    ActivityLauncher.startActivityForResult(this,
                            ShopChooseMapActivity.class, 203, extras);

                    break;
                case R.id.service_circle: {
                    // The circle screen needs the store's city, so this tap does nothing until the
                    // store info reply has arrived with extinfo and a non-empty city.
                    if (storeInfo != null && storeInfo.extinfo != null) {
                        if (!TextUtils.isEmpty(storeInfo.storeCity)) {
                            extras.putString("city_name", storeInfo.storeCity);
                            extras.putStringArray("bundle_business_circle",
                                    businessCircles);
                            ActivityLauncher
                                    .startActivityForResult(
                                            this,
                                            AppointCircleActivity.class,
                                            227,
                                            extras);
                        }

                    }
                }
                break;
                case R.id.schedual_setting: {
                    ActivityLauncher.startActivity(this,
                            AppointmentSchedualSettingActivity.class);
                }
                break;
                case R.id.btn_save: {
                    // When storeType is not 0, at least one business circle is required: an empty
                    // circle row or an empty array shows a toast, and break skips saveSettings.
                    if (storeType != 0) {
                        if (TextUtils.isEmpty(circleItem.getTvRight()
                                .getText().toString().trim())
                                || businessCircles == null
                                || businessCircles.length < 1) {
                            ActivityLauncher
                                    .showToast(
                                            this,
                                            R.string.select_circle_service_plz);
                            break;
                        }
                    }
                    saveSettings();
                }
                break;
                // These ids belong to the radius dialog's options, whose listener is set in
                // showRadiusDialog; areaType picks the row that takes the tapped text, and then
                // the dialog closes.
                case R.id.tv_whole_city:
                case R.id.tv_ten:
                case R.id.tv_five:
                case R.id.tv_three: {
                    if (areaType == AREA_HOME_SERVICE_AREA) {
                        homeServiceAreaItem.setTvRight(((TextView) v)
                                .getText());
                    } else if (areaType == AREA_RADIUS) {
                        radiusItem.setTvRight(((TextView) v).getText());
                    }
                    radiusDialog.cancel();
                }
                break;
            }
        } else {
            ActivityLauncher.showToast(this,
                    R.string.manicurist_modify_info);
        }
    }

    /**
     * Builds every parameter from fields and row texts, checks the time windows, then posts the
     * save with mode 20012. When a check fails it returns before the request, so the save button
     * stays clickable.
     */
    private void saveSettings() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeId);
        params.put("is_subscribe", getSubscribeCode());
        params.put("store_latitude", latitude);
        params.put("store_longitude", longitude);
        // The radius comes from the row of the visible block. The first regex keeps the leading
        // digits, so "10公里" becomes "10". The second maps "全城", which has no digits and is left
        // unchanged by the first regex, to "0".
        params.put(
                "owner_service_radius",
                (storeType == 0 ? homeServiceAreaItem : radiusItem).getTvRight().getText()
                        .toString().replaceAll("(\\d+).*", "$1")
                        .replaceAll("全城", "0"));

        // Each time is zero-padded to HH:mm:00 and followed by the current date formatted with the
        // pattern "Z", the same shape applySubscribeInfo parses with "HH:mm:ssZ"; hour 9 and
        // minute 5 give "09:05:00" plus that suffix.
        String startTime = (entityStartHour < 10 ? ("0" + entityStartHour) : entityStartHour)
                + ":"
                + (entityStartMinute < 10 ? ("0" + entityStartMinute)
                : entityStartMinute) + ":00"
                + DateUtils.format2(new Date(), "Z");
        String endTime = (entityEndHour < 10 ? ("0" + entityEndHour) : entityEndHour)
                + ":"
                + (entityEndMinute < 10 ? ("0" + entityEndMinute)
                : entityEndMinute) + ":00"
                + DateUtils.format2(new Date(), "Z");

        String startTimeHome = "";
        String endTimeHome = "";
        // The second window comes from the home set when storeType is 0 and from the virtual set
        // otherwise, and it is sent under the same home keys in both cases.
        if (storeType == 0) {
            startTimeHome = (homeStartHour < 10 ? ("0" + homeStartHour) : homeStartHour)
                    + ":"
                    + (homeStartMinute < 10 ? ("0" + homeStartMinute)
                    : homeStartMinute) + ":00"
                    + DateUtils.format2(new Date(), "Z");
            endTimeHome = (homeEndHour < 10 ? ("0" + homeEndHour) : homeEndHour)
                    + ":"
                    + (homeEndMinute < 10 ? ("0" + homeEndMinute)
                    : homeEndMinute) + ":00"
                    + DateUtils.format2(new Date(), "Z");
        } else {
            startTimeHome = (virtualStartHour < 10 ? ("0" + virtualStartHour) : virtualStartHour)
                    + ":"
                    + (virtualStartMinute < 10 ? ("0" + virtualStartMinute)
                    : virtualStartMinute)
                    + ":00"
                    + DateUtils.format2(new Date(), "Z");
            endTimeHome = (virtualEndHour < 10 ? ("0" + virtualEndHour)
                    : virtualEndHour)
                    + ":"
                    + (virtualEndMinute < 10 ? ("0" + virtualEndMinute)
                    : virtualEndMinute)
                    + ":00"
                    + DateUtils.format2(new Date(), "Z");
        }
        // Store times are sent only when storeType is 0, and are checked only when the store
        // service is selected, so an unselected service may hold any window.
        if (storeType == 0) {
            // 店面服务
            if (storeSelected && !DateUtils.isTimeBefore(startTime, endTime)) {
                ActivityLauncher.showToast(this,
                        R.string.invalidate_appointment_time);
                return;
            }
            params.put("subscribe_starttime",
                    startTime);
            params.put("subscribe_endtime", endTime);
        }
        // The home window is checked only when home service is selected, but it is sent in every
        // case.
        if (homeServiceSelected
                && !DateUtils.isTimeBefore(startTimeHome, endTimeHome)) {
            ActivityLauncher.showToast(this,
                    R.string.invalidate_appointment_time);
            return;
        }
        params.put("subscribe_starttime_home",
                startTimeHome);
        params.put("subscribe_endtime_home", endTimeHome);
        params.put("store_address", storeAddress);
        // A complete map pick takes precedence; otherwise the area last received from the server
        // is sent again, and with neither available the key is left out.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(cityName)
                && !TextUtils.isEmpty(district)) {
            params.put("store_area", province + "-"
                    + cityName + "-" + district);
        } else if (subscribeInfo != null) {
            params.put("store_area",
                    subscribeInfo.storeArea);
        }

        if (storeInfo != null) {
            params.put("store_geoID", storeInfo.storeGeoId);
        }

        // Circles are sent as a bracketed list of quoted names, so names A and B become ["A","B"].
        if (businessCircles != null && businessCircles.length > 0) {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < businessCircles.length; i++) {
                if (i < businessCircles.length - 1) {
                    buffer.append("\"" + businessCircles[i] + "\",");
                } else {
                    buffer.append("\"" + businessCircles[i] + "\"");
                }
            }
            params.put("store_business_district",
                    "[" + buffer.toString() + "]");
        }

        Logger.logMap(params);
        HttpRequest.getInstance(this)
                .setUrl("https://mapp.nailservice.example/mapi/set_store_subscribe_info")
                .addParams(params).setMethod("post")
                .setMode(20012)
                .setListener(this).execute();
        // Stays disabled until onSuccess or onFailure sees mode 20012, which blocks a second save
        // while this one is in flight.
        saveButton.setClickable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an intent is ignored completely, including the cancel branch below.
        if (data != null) {
            // 203 is the request code of the map screen opened from the centre-point row.
            if (requestCode == 203) {
                if (resultCode == Activity.RESULT_OK) {
                    province = data.getStringExtra("province");
                    cityName = data.getStringExtra("city_name");
                    district = data.getStringExtra("district");
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    storeAddress = data.getStringExtra("detail_address");
                    centerPointItem.setTvRight(storeAddress);
                } else {
                    // A cancelled pick changes the row only when some location value is still
                    // missing, so an earlier good choice stays on screen.
                    if (TextUtils.isEmpty(province)
                            || TextUtils.isEmpty(cityName)
                            || TextUtils.isEmpty(district)
                            || TextUtils.isEmpty(latitude)
                            || TextUtils.isEmpty(longitude)) {
                        centerPointItem
                                .setTvRight(getString(R.string.shop_address_add_fail));
                    }
                }
            } else if (requestCode == 227) {
                if (resultCode == Activity.RESULT_OK) {
                    businessCircles = data
                            .getStringArrayExtra("bundle_business_circle");
                    if (businessCircles != null) {
                        // Names are joined with "、" for display, so A and B show as "A、B".
                        StringBuilder buffer = new StringBuilder();
                        for (int i = 0; i < businessCircles.length; i++) {
                            if (i < businessCircles.length - 1) {
                                buffer.append(businessCircles[i] + "、");
                            } else {
                                buffer.append(businessCircles[i]);
                            }
                        }
                        circleItem.setTvRight(buffer.toString());
                    } else {
                        circleItem.setTvRight("");
                    }
                }
            }
        }
    }

    /**
     * 获取当前订阅信息的code
     */
    private String getSubscribeCode() {
        // Store counts 1 and home counts 2: store only gives 1, home only 2, both 3, and neither
        // 0. applySubscribeStatus reads the same code back.
        int code = 0;
        if (storeSelected && homeServiceSelected) {
            code = 3;
        } else if (!storeSelected && homeServiceSelected) {
            code = 2;
        } else if (storeSelected && !homeServiceSelected) {
            code = 1;
        }
        return String.valueOf(code);
    }

    /**
     * Each call builds a new dialog and refills radiusOptionViews from it.
     */
    private void showRadiusDialog() {
        radiusDialog = new AlertDialog.Builder(this).create();
        // The window's size, gravity and content are set only after show(), and the option lookups
        // below depend on that custom layout being in place.
        radiusDialog.show();
        Window window = radiusDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setContentView(R.layout.custom_dialog);
        window.setWindowAnimations(R.style.styleanim);
        radiusDialog.setCanceledOnTouchOutside(true);
        radiusOptionViews[0] = (TextView) radiusDialog
                .findViewById(R.id.tv_whole_city);
        radiusOptionViews[1] = (TextView) radiusDialog.findViewById(R.id.tv_ten);
        radiusOptionViews[2] = (TextView) radiusDialog.findViewById(R.id.tv_five);
        radiusOptionViews[3] = (TextView) radiusDialog.findViewById(R.id.tv_three);
        // The option whose text equals the target row's current text gets the filled background,
        // and the others get the outlined one.
        if (areaType == AREA_HOME_SERVICE_AREA) {
            for (int i = 0; i < radiusOptionViews.length; i++) {
                radiusOptionViews[i].setOnClickListener(this);
                if (radiusOptionViews[i].getText().equals(
                        homeServiceAreaItem.getTvRight().getText())) {
                    radiusOptionViews[i]
                            .setBackgroundResource(R.drawable.shape_oval_7dbce5);
                } else {
                    radiusOptionViews[i]
                            .setBackgroundResource(R.drawable.shape_oval_empty_center_787878);
                }
                // Padding is applied after the background because setBackgroundResource can
                // replace the view's padding with the drawable's padding.
                radiusOptionViews[i].setPadding(0,
                        CommonUtils.dpToPx(15.0F), 0, CommonUtils.dpToPx(15.0F));
            }
        } else if (areaType == AREA_RADIUS) {
            for (int i = 0; i < radiusOptionViews.length; i++) {
                radiusOptionViews[i].setOnClickListener(this);
                if (radiusOptionViews[i].getText().equals(
                        radiusItem.getTvRight().getText())) {
                    radiusOptionViews[i]
                            .setBackgroundResource(R.drawable.shape_oval_7dbce5);
                } else {
                    radiusOptionViews[i]
                            .setBackgroundResource(R.drawable.shape_oval_empty_center_787878);
                }
                radiusOptionViews[i].setPadding(0,
                        CommonUtils.dpToPx(15.0F), 0, CommonUtils.dpToPx(15.0F));
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, int modeCode, String result,
                          String msg, Object extra) {
        Logger.logCaller("status:" + statusCode + ", requestCode:" + modeCode
                + ", result:" + result);
        // Whichever of the two loads replies first hides the shared indicator.
        hideLoading();
        switch (modeCode) {
            case 20011:
                // applySubscribeInfo runs only when ErrorHandler accepts the response code.
                subscribeInfo = (StoreSubscribeInfoEntity) EntityFactory
                        .createEntity(result, 25);
                if (ErrorHandler.handleResponseCode(this, subscribeInfo.code, null)) {
                    applySubscribeInfo();
                }
                break;
            case 20009:
                StoreInfo info = (StoreInfo) EntityFactory
                        .createEntity(result, 13);
                // storeInfo is replaced only by an accepted reply, so the circle row keeps using
                // the last good store info.
                if (ErrorHandler.handleResponseCode(this, info.code, info.msg)) {
                    storeInfo = info;
                    showBusinessCircles();
                }
                break;
            case 20012:
                // The button is re-enabled before the code is checked, so a rejected save can be
                // retried; an accepted one shows a toast and closes the screen.
                saveButton.setClickable(true);
                if (ErrorHandler.handleResponseCode(this,
                        EntityFactory.createEntity(result, 0).code, null)) {
                    ActivityLauncher.showToast(this, R.string.update_succeed);
                    finish();
                }
                break;
            default:
        }

    }

    /**
     * Overwrites businessCircles only when the server sent at least one name, so an empty list
     * keeps any earlier choice. The row text is single-line, ellipsized at the end and at most
     * 200dp wide.
     */
    private void showBusinessCircles() {
        if (storeInfo != null && storeInfo.extinfo != null
                && storeInfo.extinfo.storeBusinessDistrict != null
                && storeInfo.extinfo.storeBusinessDistrict.length > 0) {
            businessCircles = storeInfo.extinfo.storeBusinessDistrict;
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < businessCircles.length; i++) {
                if (i < businessCircles.length - 1) {
                    buffer.append(businessCircles[i] + "、");
                } else {
                    buffer.append(businessCircles[i]);
                }
            }
            circleItem.setTvRight(buffer.toString());
            circleItem.getTvRight().setSingleLine();
            circleItem.getTvRight().setEllipsize(TextUtils.TruncateAt.END);
            circleItem.getTvRight().setMaxWidth(CommonUtils.dpToPx(200.0F));
        }
    }

    private void applySubscribeInfo() {
        if (subscribeInfo != null && subscribeInfo.storeLatitude != null) {
            latitude = String.valueOf(subscribeInfo.storeLatitude);
            longitude = String.valueOf(subscribeInfo.storeLongitude);
            // While the latitude lies outside -180..180, both coordinates are divided by 1E6
            // together, so they keep the same unit; 31230416 becomes 31.230416 after one pass.
            while (Double.parseDouble(latitude) > 180
                    || Double.parseDouble(latitude) < -180) {
                latitude = String.valueOf(Double.parseDouble(latitude) / 1E6);
                longitude = String.valueOf(Double.parseDouble(longitude) / 1E6);
            }
        }
        storeAddress = subscribeInfo.storeAddress;
        centerPointItem.setTvRight(storeAddress);
        Date startTime = null;
        Date endTime = null;
        Date startHomeTime = null;
        Date endHomeTime = null;
        // Loading reuses the picker's scratch fields. timeTarget is set, the parsed hours and
        // minutes go into startHour to endMinute, and updateTimeText copies them into the store
        // set and the row text. timeTarget changes only when the start string is non-empty.
        if (!TextUtils.isEmpty(subscribeInfo.subscribeStartTime)) {
            timeTarget = TARGET_STORE;
            startTime = DateUtils.parseWithPattern(subscribeInfo.subscribeStartTime,
                    "HH:mm:ssZ");
        }
        if (!TextUtils.isEmpty(subscribeInfo.subscribeEndtime)) {
            endTime = DateUtils.parseWithPattern(subscribeInfo.subscribeEndtime,
                    "HH:mm:ssZ");
        }
        if (startTime != null) {
            startHour = startTime.getHours();
            startMinute = startTime.getMinutes();
        }
        if (endTime != null) {
            endHour = endTime.getHours();
            endMinute = endTime.getMinutes();
        }
        updateTimeText();

        if (!TextUtils.isEmpty(subscribeInfo.subscribeStarttimeHome)) {
            // The home window is loaded the same way: into the home set when storeType is 0, and
            // into the appointment-time set otherwise.
            timeTarget = storeType == 0 ? TARGET_HOME_SERVICE : TARGET_APPOINTMENT_TIME;
            startHomeTime = DateUtils.parseWithPattern(
                    subscribeInfo.subscribeStarttimeHome, "HH:mm:ssZ");
        }
        if (!TextUtils.isEmpty(subscribeInfo.subscribeEndtimeHome)) {
            endHomeTime = DateUtils.parseWithPattern(subscribeInfo.subscribeEndtimeHome,
                    "HH:mm:ssZ");
        }
        if (startHomeTime != null) {
            startHour = startHomeTime.getHours();
            startMinute = startHomeTime.getMinutes();
        }
        if (endHomeTime != null) {
            endHour = endHomeTime.getHours();
            endMinute = endHomeTime.getMinutes();
        }
        updateTimeText();

        applySubscribeStatus();
        // The radius is shown with the kilometre suffix, and a lone "0" becomes the whole-city
        // text: "5" shows "5公里" and "0" shows "全城". saveSettings reverses this mapping.
        if (!TextUtils.isEmpty(subscribeInfo.ownerServiceRadius)) {
            (storeType == 0 ? homeServiceAreaItem : radiusItem).setTvRight((subscribeInfo.ownerServiceRadius + "公里")
                    .replaceAll("^0公里$", "全城"));
        }
    }

    /**
     * 根据subscribeInfo.isSubscribe应用订阅状态
     */
    private void applySubscribeStatus() {
        // Codes outside 0 to 3 leave both flags unchanged.
        if (subscribeInfo.isSubscribe == 0) {
            setStoreSelected(false);
            setHomeServiceSelected(false);
        } else if (subscribeInfo.isSubscribe == 1) {
            setStoreSelected(true);
            setHomeServiceSelected(false);
        } else if (subscribeInfo.isSubscribe == 2) {
            setStoreSelected(false);
            setHomeServiceSelected(true);
        } else if (subscribeInfo.isSubscribe == 3) {
            setStoreSelected(true);
            setHomeServiceSelected(true);
        }
    }

    /**
     * 改变店面预约的状态
     */
    public void setStoreSelected(boolean b) {
        // Flag and icon change together. The flag gates the picker in onClick, feeds
        // getSubscribeCode, and turns on the store-time check in saveSettings.
        storeSelected = b;
        storeItem.getIvLeft().setBackgroundResource(
                b ? R.drawable.appoint_selected
                        : R.drawable.appoint_unselected);
    }

    /**
     * 改变上门预约的状态
     */
    public void setHomeServiceSelected(boolean b) {
        // Flag and icon change together. The flag gates the home picker in onClick, feeds
        // getSubscribeCode, and turns on the home-time check in saveSettings.
        homeServiceSelected = b;
        homeServiceItem.getIvLeft().setBackgroundResource(
                b ? R.drawable.appoint_selected
                        : R.drawable.appoint_unselected);
    }

    @Override
    public void onFailure(int statusCode, int modeCode, String result) {
        Logger.logCaller("status:" + statusCode + ", requestCode:" + modeCode
                + ", result:" + result);
        // Only the save request needs its button restored; every failure hides the indicator and
        // shows a network-error toast.
        switch (modeCode) {
            case 20012:
                saveButton.setClickable(true);
                break;
        }
        hideLoading();
        ActivityLauncher.showToast(this, R.string.net_error);
    }

    @SuppressLint("InflateParams")
    private void showTimePicker() {
        // The picker view and its dialog are created once and reused for every target.
        if (timePickerView == null) {
            timePickerView = (TimepickerAppointmentMethodView) LayoutInflater
                    .from(this).inflate(R.layout.timepicker_appointment_method,
                            null);
            timePickerView
                    .setOnTimeChangedListener(new AppointmentTimeChangeListener(this));
        }
        if (timePickerDialog == null) {
            timePickerDialog = new BottomPopupDialog(this, timePickerView,
                    R.style.MyDialog);
        }

        String begin = "";
        String end = "";

        // The picker starts from the target row's current text, which must read like "9:00-18:30":
        // it is split on "-" into the two ends, and each end on ":" into hour and minute.
        switch (timeTarget) {
            case TARGET_STORE:
                begin = storeItem.getTvRight().getText().toString()
                        .split("-")[0].trim();
                end = storeItem.getTvRight().getText().toString().split("-")[1]
                        .trim();
                break;
            case TARGET_HOME_SERVICE:
                begin = homeServiceItem.getTvRight().getText().toString()
                        .split("-")[0].trim();
                end = homeServiceItem.getTvRight().getText().toString()
                        .split("-")[1].trim();
                break;
            case TARGET_APPOINTMENT_TIME:
                begin = appointmentTimeItem.getTvRight().getText().toString()
                        .split("-")[0].trim();
                end = appointmentTimeItem.getTvRight().getText().toString()
                        .split("-")[1].trim();
                break;
        }
        startHour = Integer.parseInt(begin.split(":")[0].trim());
        startMinute = Integer.parseInt(begin.split(":")[1].trim());
        endHour = Integer.parseInt(end.split(":")[0].trim());
        endMinute = Integer.parseInt(end.split(":")[1].trim());
        // NumberPickers 0 to 3 take the start hour, start minute, end hour and end minute, in that
        // order.
        timePickerView.getNumberPicker0().setValue(startHour);
        timePickerView.getNumberPicker1().setValue(startMinute);
        timePickerView.getNumberPicker2().setValue(endHour);
        timePickerView.getNumberPicker3().setValue(endMinute);
        // Writing back at once stores the parsed window in the target's field set even if the user
        // changes nothing.
        updateTimeText();
        timePickerDialog.show();
    }

    final void updateTimeText() {
        // Hours are not padded but minutes are, so 9, 5, 18 and 30 give "9:05-18:30", a form
        // showTimePicker can split again.
        String time = startHour
                + ":"
                + (startMinute < 10 ? "0" + startMinute : startMinute)
                + "-"
                + endHour
                + ":"
                + (endMinute < 10 ? "0" + endMinute : endMinute);
        // timeTarget picks which field set and row receive the scratch values; any other value,
        // such as 0, changes nothing.
        switch (timeTarget) {
            case TARGET_STORE:
                entityStartHour = startHour;
                entityEndHour = endHour;
                entityStartMinute = startMinute;
                entityEndMinute = endMinute;
                storeItem.setTvRight(time);
                break;
            case TARGET_HOME_SERVICE:
                homeStartHour = startHour;
                homeEndHour = endHour;
                homeStartMinute = startMinute;
                homeEndMinute = endMinute;
                homeServiceItem.setTvRight(time);
                break;
            case TARGET_APPOINTMENT_TIME:
                virtualStartHour = startHour;
                virtualEndHour = endHour;
                virtualStartMinute = startMinute;
                virtualEndMinute = endMinute;
                appointmentTimeItem.setTvRight(time);
                break;
            default:
                break;
        }
    }
}
