/*
 * Form for creating a store red packet or, when the intent carries a "red_packet" extra, editing
 * that one. In edit mode loadRedPacket fetches the packet with mode 1200003 and fillForm copies it
 * into the inputs and into startDate and endDate. Dates are picked in a bottom dialog whose target
 * (start or end) is held in timeType, set by onClick just before showTimePicker. submitRedPacket
 * validates the form and posts it with mode 1200004; onSuccess handles both modes and closes the
 * screen after a successful save. Both the load and the save first need a stored user id,
 * otherwise LoginActivity is opened with request code 102 and nothing is sent.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.StoreOneRedPacket;
import com.renretec.manicure.entity.StoreRedPacketEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.BottomPopupDialog;
import com.renretec.manicure.ui.view.TimepickerRedPacketMethodView;
import com.renretec.manicure.ui.view.TitleWithBackView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;
import com.renretec.manicure.util.ViewUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑/新建红包
 *
 */
public class StoreRedPacketEditPublishActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener {

	private final String logTag = getClass().getSimpleName();
	/**
	 * When true, submitRedPacket requires conditionPriceInput and sends it as min_order_val; when
	 * false it sends "0".
	 */
	Boolean conditionEnabled = false;
	/**
	 * Shared between onClick and showTimePicker; it selects the picker label and which saved date
	 * is preselected.
	 */
	int timeType = 0;// 0:表示开始时间 1:表示结束时间
	private TimepickerRedPacketMethodView timePicker;
	BottomPopupDialog timeDialog;
	/**
	 * Both hold dates as "yyyy.MM.dd" text, the pattern showTimePicker and submitRedPacket parse
	 * with; submitRedPacket refuses to send while either is empty.
	 */
	String startDate,endDate;//用于记录选择的日期数据
	/**
	 * Non-null only in edit mode; it switches the title, triggers loadRedPacket and supplies
	 * red_id when saving.
	 */
	private StoreRedPacketEntity.StoreRedPacket redPacket;
	private EditText nameInput;
	private EditText priceInput;
	private EditText totalAmountInput;
	private EditText limitAmountInput;
	private CheckBox conditionCheck;
	TextView startTimeView;
	TextView endTimeView;
	LinearLayout conditionLayout;
	EditText conditionPriceInput;
	/**
	 * Height of the condition row, taken while the row is still visible, before it is hidden.
	 */
	int conditionHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_red_packet_editpublish);
		// Must be read before initViews, which picks the title from it, and before loadRedPacket,
		// which uses its redId.
		this.redPacket = (StoreRedPacketEntity.StoreRedPacket)getIntent().getSerializableExtra("red_packet");
		initViews();
		loadRedPacket();
	}
	
	@Override
	protected void initViews() {
		TitleWithBackView titleView = (TitleWithBackView) findViewById(R.id.title);
		if (redPacket != null)
			titleView.setTitle(R.string.store_active_edit_red_packet);
		else
			titleView.setTitle(R.string.store_active_publish_red_packet);
		nameInput = (EditText) findViewById(R.id.et_name);
		priceInput = (EditText) findViewById(R.id.et_price);
		totalAmountInput = (EditText) findViewById(R.id.et_total_amount);
		limitAmountInput = (EditText) findViewById(R.id.et_limit_amount);
		startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
		conditionCheck = (CheckBox) findViewById(R.id.cb_condition);
		conditionLayout = (LinearLayout) findViewById(R.id.linear_condition);
		conditionPriceInput = (EditText) findViewById(R.id.et_condition_price);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		// Measuring happens before setVisibility(GONE) so conditionHeight holds the row's real
		// height.
		ViewUtils.measure(conditionLayout);
		conditionHeight = conditionLayout.getMeasuredHeight();
		conditionLayout.setVisibility(View.GONE);
		conditionCheck.setOnCheckedChangeListener(new StoreRedPacketSwitchListener(this));
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_save:
				submitRedPacket();
				break;
			case R.id.tv_start_time:
				timeType = 0;
				showTimePicker();
				break;
			case R.id.tv_end_time:
				timeType = 1;
				showTimePicker();
				break;
			default:{
			}
		}
	}

	public void loadRedPacket() {
		if (redPacket != null) {
			if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
				// Without a user id the packet is not fetched; the login screen opens instead with
				// request code 102.
				ActivityLauncher.startActivityForResult(this, LoginActivity.class, 102);
				return;
			}
			Map<String, String> params = new HashMap();
			params.put("red_id", redPacket.redId);
			HttpRequest.getInstance(this)
					.setUrl("http://api.example/mapi/get_one_red_packet")
					.addParams(params)
					.setMethod("post")
					.setMode(1200003)
					.setListener(this)
					.execute();
		}
	}
	/**
	 * 显示时间选择器的对话框
	 */
	@SuppressLint("InflateParams")
	public void showTimePicker() {
	    // The picker view and the dialog are built once on first use and reused, so later calls
	    // only relabel and preset them.
	    if (null==timePicker) {
    		timePicker = (TimepickerRedPacketMethodView) LayoutInflater.from(this)
    				.inflate(R.layout.timepicker_red_packet_peroid, null);
    		timePicker.setOnTimeChangedListener(new StoreRedPacketTimePickListener(this));
		}
		timePicker.setRedpacketTimeType(timeType==0?getResources().getString(R.string.store_active_red_packet_start_time):getResources().getString(R.string.store_active_red_packet_end_time));
		if (null==timeDialog) {
			timeDialog = new BottomPopupDialog(this,timePicker, R.style.MyDialog);
		}
		if(!TextUtils.isEmpty(startDate) && timeType==0){
			// java.util.Date counts years from 1900 and months from 0, so +1900 and +1 turn the
			// parsed date into the calendar year and the month number the pickers use.
			timePicker.getNumberPicker0().setValue(DateUtils.parseWithPattern(startDate, "yyyy.MM.dd").getYear()+1900);
			timePicker.getNumberPicker1().setCurrentValue(DateUtils.parseWithPattern(startDate, "yyyy.MM.dd").getMonth()+1,true);
			timePicker.getNumberPicker2().setValue(DateUtils.parseWithPattern(startDate, "yyyy.MM.dd").getDate());				
		}
		if(!TextUtils.isEmpty(endDate) && timeType==1){
			timePicker.getNumberPicker0().setValue(DateUtils.parseWithPattern(endDate, "yyyy.MM.dd").getYear()+1900);
			timePicker.getNumberPicker1().setCurrentValue(DateUtils.parseWithPattern(endDate, "yyyy.MM.dd").getMonth()+1,true);
			timePicker.getNumberPicker2().setValue(DateUtils.parseWithPattern(endDate, "yyyy.MM.dd").getDate());				
		}
		// When no date has been chosen yet for the selected type, the pickers start at today, with
		// Calendar's 0-based month shifted by 1.
		if((TextUtils.isEmpty(startDate) && timeType==0) || (TextUtils.isEmpty(endDate) && timeType==1)){
			Calendar now = Calendar.getInstance();
			timePicker.getNumberPicker0().setValue(now.get(Calendar.YEAR));
			timePicker.getNumberPicker1().setCurrentValue(now.get(Calendar.MONTH) + 1, true);
			timePicker.getNumberPicker2().setValue(now.get(Calendar.DAY_OF_MONTH));			
		}
		timeDialog.show();		
	}
	/**
	 * 提交红包信息
	 */
	public void submitRedPacket(){
		String name = nameInput.getText().toString().trim();
		String price = priceInput.getText().toString().trim();
		String totalAmount = totalAmountInput.getText().toString().trim();
		String limitAmount = limitAmountInput.getText().toString().trim();
		String conditionPrice = conditionPriceInput.getText().toString().trim();
		// The condition price is required only when conditionEnabled; every other field and both
		// dates are always required.
		if (TextUtils.isEmpty(name)
				|| TextUtils.isEmpty(price)
				|| TextUtils.isEmpty(totalAmount)
				|| TextUtils.isEmpty(limitAmount)
				|| TextUtils.isEmpty(startDate)
				|| TextUtils.isEmpty(endDate)
				|| (conditionEnabled && TextUtils.isEmpty(conditionPrice))) {
			ActivityLauncher.showToast(this, R.string.store_active_red_packet_edit_not_complete);
			return;
		}
		// A value, total count or per-user limit of zero is rejected with its own message; these
		// checks run only after the empty checks pass.
		if(Integer.parseInt(price)==0){
			ActivityLauncher.showToast(this, R.string.store_active_red_packet_edit_price_0);
			return;
		}
		if(Integer.parseInt(totalAmount)==0){
			ActivityLauncher.showToast(this, R.string.store_active_red_packet_edit_total_amount_0);
			return;
		}
		if(Integer.parseInt(limitAmount)==0){
			ActivityLauncher.showToast(this, R.string.store_active_red_packet_edit_limit_amount_0);
			return;
		}
		if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
			ActivityLauncher.startActivityForResult(this, LoginActivity.class, 102);
			return;
		}

		Map<String, String> params = new HashMap();
		params.put("red_name", name);
		params.put("red_value", price);
		Date date;
		Calendar cal = Calendar.getInstance();
		// Reuses one Calendar: the start date becomes the start of its day, the end date the end
		// of its day, both formatted as "yyyy-MM-dd HH:mm:ss" with "+0800" appended.
		date = DateUtils.parseWithPattern(startDate, "yyyy.MM.dd");
		cal.setTime(date);
		String startTime = DateUtils.format2(DateUtils.startOfDay(cal),"yyyy-MM-dd HH:mm:ss")+"+0800";
		date = DateUtils.parseWithPattern(endDate, "yyyy.MM.dd");
		cal.setTime(date);
		String endTime = DateUtils.format2(DateUtils.endOfDay(cal),"yyyy-MM-dd HH:mm:ss")+"+0800";
		params.put("time_start", startTime);
		params.put("time_end", endTime);
		params.put("total_num", totalAmount);
		params.put("max_get_num", limitAmount);
		// red_type is always "0" from this screen.
		params.put("red_type", "0");
		params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
		if (conditionEnabled) {
			params.put("min_order_val", conditionPrice);
		} else {
			params.put("min_order_val", "0");
		}
		// action "1" with red_id updates the packet being edited; action "0" creates a new one.
		if (redPacket != null) {
			params.put("action", "1");
			params.put("red_id", redPacket.redId);
		}else{
			params.put("action", "0");
		}
		HttpRequest.getInstance(this)
				.setUrl("http://api.example/mapi/create_one_red_packet")
				.addParams(params)
				.setMethod("post")
				.setMode(1200004)
				.setListener(this)
				.execute();
	}

	/**
	 * Called only after a successful mode 1200003 response; a null packet leaves the form
	 * untouched.
	 */
	public void fillForm(StoreOneRedPacket operation) {
		if (operation != null) {
			// Name and value overwrite the inputs only when non-empty, while the two counts are
			// always written.
			if (!TextUtils.isEmpty(operation.redName))
				nameInput.setText(operation.redName);
			if (!TextUtils.isEmpty(operation.redValue))
				priceInput.setText(operation.redValue);
			totalAmountInput.setText(operation.redTotalNum+"");
			limitAmountInput.setText(operation.extra.redMaxGetNum + "");
			if (!TextUtils.isEmpty(operation.redStartTime)) {
				// Server times are parsed as UTC and stored back as "yyyy.MM.dd", so an unchanged
				// edited packet passes the date check in submitRedPacket.
				startDate = DateUtils.formatMillisWithPattern(DateUtils.parseUtc(operation.redStartTime).getTime(),"yyyy.MM.dd");
                startTimeView.setText(startDate);
			}
			if (!TextUtils.isEmpty(operation.redEndTime)) {
				endDate = DateUtils.formatMillisWithPattern(DateUtils.parseUtc(operation.redEndTime).getTime(),"yyyy.MM.dd");
                endTimeView.setText(endDate);
			}
			// A minimum order value of zero means no condition: the box is unchecked; any other
			// value checks it and fills the condition price.
			if(Float.parseFloat(operation.extra.redMinOrderVal)==0.0f){
				conditionCheck.setChecked(false);
			}else{
				conditionCheck.setChecked(true);
				conditionPriceInput.setText(operation.extra.redMinOrderVal+"");
			}
		}
	}

	@Override
	public void onSuccess(int status, int mode, String errorMessage, String url, Object object) {
		Logger.info(logTag, "status:" + status + ", requestCode:" + mode + ", result:" + errorMessage);
		loadingDialog.dismiss();
		switch (mode) {
			case 1200003:
				// The errorMessage argument carries the response text here, which is parsed into
				// the entity.
				StoreOneRedPacket operation = new StoreOneRedPacket(errorMessage);
				// The form is filled or the screen closed only when handleResponseCode returns true.
				if (ErrorHandler.handleResponseCode(this, operation.code, operation.msg)) {
					fillForm(operation);
				}
				break;
			case 1200004:
				BaseEntity baseEntity = new BaseEntity(errorMessage);
				if (ErrorHandler.handleResponseCode(this, baseEntity.code, baseEntity.msg)) {
					// The save result needs only a code and message, so BaseEntity is enough; on
					// success a toast shows and the screen closes.
					ActivityLauncher.showToast((Activity) this, (CharSequence) getResources().getString(R.string.store_active_red_packet_create_or_edit_success));
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(int status, int mode, String errorMessage) {
		Logger.info(logTag, "status:" + status + ", requestCode:" + mode + ", result:" + errorMessage);
		// Failures of both the load and the save end the same way: the loading dialog closes and a
		// network error toast shows.
		loadingDialog.dismiss();
		ActivityLauncher.showToast(this, R.string.net_error);

	}

	@Override
	public String getPageName() {
		return StoreRedPacketEditPublishActivity.class.getSimpleName();
	}
}
