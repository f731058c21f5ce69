/*
 * Lets a shop owner view and edit a store's home-appointment settings: the service center
 * location, the service radius and the daily start and end time. The store id from the intent
 * drives a load request (mode 20011), and its response fills the fields and labels. The map screen
 * (request 203) and two bottom dialogs then change those fields. Save posts all of them back (mode
 * 20012) and closes the screen on success. Both requests report to onSuccess and onFailure on this
 * activity, which tell them apart by mode, so save sends whatever the load or later edits left in
 * the fields.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.StoreSubscribeInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.BottomPopupDialog;
import com.renretec.manicure.ui.view.TimepickerAppointmentMethodView;
import com.renretec.manicure.ui.view.VirtualShopServiceRadiusView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CityRepository;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VirtualShopAppointmentSettingActivity extends BaseActivity implements View.OnClickListener,HttpRequest.ResponseListener {
	private static final String TAG = VirtualShopAppointmentSettingActivity.class.getSimpleName();
	private TextView centerText;
	TextView radiusText;
	private TextView timeText;
	private TimepickerAppointmentMethodView timePicker;
	BottomPopupDialog timePickerDialog;
	BottomPopupDialog radiusDialog;
	private String province;
	private String city;
	private String district;
	/**
	 * Coordinates are held as decimal-degree strings and posted as they are. They stay null until
	 * the load response or the map screen sets them.
	 */
	private String latitude;
	private String longitude;
	private String storeId;
	private String storeAddress;
	/**
	 * Area text in the form province-city-district, either loaded or rebuilt after a map pick.
	 */
	private String storeArea;
	/**
	 * City key code, taken from the loaded settings or from CityRepository for the picked city
	 * name.
	 */
	private String storeGeoId;
	/**
	 * 店铺预约时间
	 */
	int startHour, startMinute, endHour, endMinute;
	/**
	 * 服务半径
	 */
	String serviceRadius;
	/**
	 * 是否接受预约
	 */
	private int isSubscribe;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_virtualshop_appointment_setting);
		// Read before initViews, because initViews starts the load request that sends this id.
		storeId = getIntent().getStringExtra("store_id");
		initViews();
	}

	@Override
	protected void initViews() {
		centerText = (TextView) findViewById(R.id.tv_center);
		radiusText = (TextView) findViewById(R.id.tv_radius);
		timeText = (TextView) findViewById(R.id.tv_time);

		findViewById(R.id.rl_center).setOnClickListener(this);
		findViewById(R.id.rl_radius).setOnClickListener(this);
		findViewById(R.id.rl_time).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		// The labels are bound above, before this request, so the response can write into them.
		loadSubscribeInfo();
	}
	
	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.btn_save:// 保存
			submitSubscribeInfo();
			break;
		case R.id.rl_center:// 中心设置
			// Both coordinates are passed only when both are known, so the map screen receives
			// either both or neither.
			if(latitude != null && longitude != null){
				b.putString("latitude", latitude);
				b.putString("longitude", longitude);
			}
			// Request code 203 is matched in onActivityResult.
			ActivityLauncher.startActivityForResult(this, ShopChooseMapActivity.class,203, b);
			break;
		case R.id.rl_radius:// 设置半径
			showRadiusPicker();
			break;
		case R.id.rl_time:// 设置时间
			showTimePicker();
			break;
		}
	}

	private void submitSubscribeInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// Hours and minutes are zero-padded to two digits, then followed by seconds and the
		// current date formatted with pattern Z, so 9 and 5 give 09:05:00 plus that suffix. The
		// load branch parses the same HH:mm:ssZ layout.
		String starttime = (startHour >= 10 ? startHour : "0"+startHour) + ":" + (startMinute >= 10 ? startMinute : ("0"+startMinute))+":00"+DateUtils.format2(new Date(), "Z");
		String endtime = (endHour >= 10 ? endHour : "0"+endHour) + ":" + (endMinute >= 10 ? endMinute : ("0"+endMinute))+":00"+DateUtils.format2(new Date(), "Z");
		params.put("store_id", storeId);
		params.put("is_subscribe",isSubscribe+"");
		params.put("subscribe_starttime_home",starttime);
		params.put("subscribe_endtime_home",endtime);
		params.put("store_address",storeAddress);
		params.put("store_latitude",latitude);
		params.put("store_longitude",longitude);
		params.put("owner_service_radius",serviceRadius);
		params.put("store_area",storeArea);
		params.put("store_geoID",storeGeoId);
		// Mode 20012 routes the response to the save branch of onSuccess.
		HttpRequest.getInstance(this).setUrl("https://api.nailshop.example/mapi/set_store_subscribe_info")
				.addParams(params).setMethod("post")
				.setMode(20012).setListener(this).execute();
	}

	private void loadSubscribeInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", storeId);
		// Mode 20011 routes the response to the load branch of onSuccess, which fills the fields.
		HttpRequest.getInstance(this).setUrl("https://api.nailshop.example/mapi/get_store_subscribe_info")
				.addParams(params).setMethod("post")
				.setMode(20011).setListener(this).execute();
	}
	
	@SuppressLint("InflateParams")
	private void showTimePicker() {
		// The picker view and its dialog are built once and reused on later taps.
		if (timePicker == null) {
			timePicker = (TimepickerAppointmentMethodView) LayoutInflater
					.from(this).inflate(
							R.layout.timepicker_appointment_method, null);
			timePicker.setOnTimeChangedListener(new VirtualShopTimeChangeListener(this));
		}
		if (timePickerDialog == null) {
			timePickerDialog = new BottomPopupDialog(this,
					timePicker, R.style.MyDialog);
		}
		// Each time the dialog opens, the four wheels are reset to the stored hour and minute
		// fields.
		timePicker.getNumberPicker0().setValue(startHour);
		timePicker.getNumberPicker1().setValue(startMinute);
		timePicker.getNumberPicker2().setValue(endHour);
		timePicker.getNumberPicker3().setValue(endMinute);
		refreshTimeText();
		timePickerDialog.show();
	}

	final void refreshTimeText() {
		StringBuilder sb = new StringBuilder();
		// Only minutes are padded, so 9, 5, 18, 30 display as 9:05-18:30.
		sb.append(startHour).append(":")
				.append(startMinute < 10 ? "0" + startMinute : startMinute)
				.append("-").append(endHour).append(":")
				.append(endMinute < 10 ? "0" + endMinute : endMinute);
		timeText.setText(sb.toString());
	}

	@SuppressLint("InflateParams")
	private void showRadiusPicker() {
		VirtualShopServiceRadiusView vssrv = (VirtualShopServiceRadiusView) LayoutInflater.from(this).inflate(R.layout.layout_virtualshop_service_radius, null);
		vssrv.setOnServiceRadiusClickListener(new RadiusSelectListener(this));
		// The dialog is created on the first call only, holding the view inflated at that time.
		if(radiusDialog == null){
			radiusDialog = new BottomPopupDialog(this, vssrv, R.style.MyDialog);
		}
		radiusDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 203:
			// On a confirmed pick, the five location values replace the old ones. The geo id is
			// kept unless CityRepository returns a code for the picked city.
			if(resultCode == Activity.RESULT_OK){
				province = data.getStringExtra("province");
				city = data.getStringExtra("city_name");
				district = data.getStringExtra("district");
				latitude = data.getStringExtra("latitude");
				longitude = data.getStringExtra("longitude");
				storeArea = province+"-"+city+"-"+district;
				if(CityRepository.getInstance().getCityKeyCode(city)!=null){
					storeGeoId = CityRepository.getInstance().getCityKeyCode(city);
				}
				centerText.setText(getString(R.string.shop_address_has_add));
				ActivityLauncher.showToastResource(this, R.string.shop_address_add_success);
			}else{
				// After a cancelled pick, the label is left alone only if a full location is
				// already held. Otherwise it reports failure.
				if(!TextUtils.isEmpty(province)&&
						!TextUtils.isEmpty(city)&&
						!TextUtils.isEmpty(district)&&
						!TextUtils.isEmpty(latitude)&&
						!TextUtils.isEmpty(longitude)){
				}else{
					centerText.setText(getString(R.string.shop_address_add_fail));
				}
			}
			break;
		}
	}
	@Override
	public void onSuccess(int ret, int mode, String source, String headerLink,
			Object data) {
		Logger.info(TAG, "status:" + ret + ", requestCode:" + mode + ", result:" + source);
		hideLoading();
		switch(mode){
		case 20011:
			StoreSubscribeInfoEntity entity = (StoreSubscribeInfoEntity) EntityFactory.createEntity(source, 25);
			// The parsed entity's fields are copied only when ErrorHandler.handleResponseCode
			// returns true.
			if(ErrorHandler.handleResponseCode(this, entity.code, null)){
				isSubscribe = entity.isSubscribe;
				storeAddress = entity.storeAddress;
				storeArea = entity.storeArea;
				storeGeoId = entity.storeGeoId;
				serviceRadius = entity.ownerServiceRadius;
				// A radius of 0 is shown as 全城. Any other value is shown with the kilometre
				// suffix, so 5 becomes 5公里.
				radiusText.setText(serviceRadius.equals("0")?"全城":serviceRadius+"公里");
				// Values within ±180 are taken as degrees, and larger magnitudes are scaled down,
				// so 31230416 becomes 31.230416. Longitude follows the branch chosen by latitude,
				// and a null latitude leaves the previous coordinates in place.
				if(entity.storeLatitude != null && Math.abs(entity.storeLatitude) <= 180){
					latitude = String.valueOf(entity.storeLatitude);
					longitude = String.valueOf(entity.storeLongitude);
				}else if(entity.storeLatitude != null && Math.abs(entity.storeLatitude) > 180){
					// 整数形式的坐标按百万分之一度换算
					latitude = (entity.storeLatitude.doubleValue()/1000000)+"";
					longitude = (entity.storeLongitude.doubleValue()/1000000)+"";
				}
				Date startDate = null;
				Date endDate = null;
				// An empty time string leaves the matching hour and minute fields unchanged; these
				// start at 0.
				if (!TextUtils.isEmpty(entity.subscribeStarttimeHome)) {
					startDate = DateUtils.parseWithPattern(entity.subscribeStarttimeHome, "HH:mm:ssZ");
				}
				if (!TextUtils.isEmpty(entity.subscribeEndtimeHome)) {
					endDate = DateUtils.parseWithPattern(entity.subscribeEndtimeHome, "HH:mm:ssZ");
				}
				if(startDate != null){
					// Date.getHours and getMinutes read the parsed instant in the device's default
					// time zone.
					startHour = startDate.getHours();
					startMinute = startDate.getMinutes();
				}
				if(endDate != null){
					endHour = endDate.getHours();
					endMinute = endDate.getMinutes();
				}
				// Refreshed even when neither time parsed, so the label always shows the current
				// field values after a load.
				refreshTimeText();
			}
			break;
		case 20012:
			BaseEntity baseEntity = new BaseEntity(source);
			// On an accepted code the screen shows a toast and closes, ending the editing flow.
			if(ErrorHandler.handleResponseCode(this, baseEntity.code, null)){
				ActivityLauncher.showToast(this, R.string.update_succeed);
				finish();
			}
			break;
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String error) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + error);
		// Serves both requests: it hides the loading indicator, shows a generic network error and
		// leaves the fields as they were.
		hideLoading();
		ActivityLauncher.showToast(this, R.string.net_error);
	}

	@Override
	public String getPageName() {
		return getClass().getSimpleName();
	}
}
